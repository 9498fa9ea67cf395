/*
 * Opens the benefit class screen as a guest, after the home shell, and drives its class menu by
 * ticking, selecting all and confirming. Lists are found with RightTabTest.list, which lays a list
 * out and returns it once its last row is bound, so row holders can be clicked. The number in
 * brackets in the title is what shows the confirmed selection.
 */
package com.hb.wobei.refactor.right;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.right.right_class.RightClassActivity;
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity;
import com.hb.wobei.refactor.main.start.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ticking one level-2 class and confirming lists that class's benefits; an item opens its detail. A class
 * unticked after select-all stays out of the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class RightClassTest {
    @Test
    public void tickedClassListsItsBenefits() {
        // use, unlike login, returns no token; these screens are opened without a signed-in user.
        TestServer.use(RuntimeEnvironment.getApplication());
        Robolectric.setupActivity(HomeActivity.class); // the user comes from the benefits tab of the home shell
        RightClassActivity act = Robolectric.setupActivity(RightClassActivity.class);
        RecyclerView second = TestServer.until(() -> RightTabTest.list(act.findViewById(R.id.flClassContainer), 2)); // 美食饮品, 休闲娱乐
        assertEquals(View.VISIBLE, act.findViewById(R.id.llDialog).getVisibility()); // the class menu opens with the page
        // Row 0 of the level-2 list is the first class, and its flItem is the tick.
        second.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.flItem).performClick();
        // tvYes confirms the menu and starts loading the ticked class's benefits.
        act.findViewById(R.id.tvYes).performClick();

        RecyclerView rv = TestServer.until(() -> RightTabTest.list(act.findViewById(R.id.rvRightClass), 2)); // 101, 102
        assertEquals("权益分类(1)", ((TextView) act.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, act.getLoading().getVisibility()); // the spinner is gone once the results show
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(RightDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
    }

    @Test
    public void classUntickedAfterSelectAllIsLeftOut() {
        TestServer.use(RuntimeEnvironment.getApplication());
        Robolectric.setupActivity(HomeActivity.class);
        RightClassActivity act = Robolectric.setupActivity(RightClassActivity.class);
        RecyclerView second = TestServer.until(() -> RightTabTest.list(act.findViewById(R.id.flClassContainer), 2));
        View first = second.findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(R.id.flItem).performClick();
        // flAll is tapped between two taps on the same class's flItem, so the final state comes
        // from the last tap after select-all.
        first.findViewById(R.id.flAll).performClick();
        first.findViewById(R.id.flItem).performClick();
        act.findViewById(R.id.tvYes).performClick();
        TextView title = act.findViewById(R.id.tvTitle);
        // The title gains brackets only once the selection is applied, so the poll returns its
        // text at that point and the comparison follows.
        assertEquals("权益分类(1)", TestServer.until(() -> title.getText().toString().contains("(") ? title.getText().toString() : null));
    }
}
