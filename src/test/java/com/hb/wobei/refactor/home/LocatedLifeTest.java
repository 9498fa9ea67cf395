/*
 * Opens a labelled area page with city and coordinates preset, waits for the two unfiltered
 * benefits, applies one option from the second filter menu, and checks the single remaining
 * benefit and the detail page it opens.
 */
package com.hb.wobei.refactor.home;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.home.locate.LocatedLifeActivity;
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A labelled area lists its benefits in the chosen city; the "禾卡专属" filter keeps only those, and a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class LocatedLifeTest {
    @Test
    public void filterKeepsHeKaExclusiveBenefits() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.use(app);
        // The area page reads city and coordinates from the "sp" preferences, so they are written
        // before it starts.
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("cityId", "330100")
                .putString("latitude", "30.28").putString("longitude", "120.15").commit();
        // The same id and title extras that the home page passes when an area is entered.
        Intent open = new Intent(app, LocatedLifeActivity.class).putExtra("id", 2).putExtra("title", "会员专享");
        LocatedLifeActivity area = Robolectric.buildActivity(LocatedLifeActivity.class, open).setup().get();
        RecyclerView list = area.findViewById(R.id.rvLocatedLife);
        TestServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 ? true : null);

        // Opening this menu fills rvOption, which is laid out so the option at position 2 can be
        // tapped.
        area.findViewById(R.id.flOption2).performClick();
        RecyclerView options = area.findViewById(R.id.rvOption);
        HomePageTest.layout(options);
        options.findViewHolderForAdapterPosition(2).itemView.performClick();
        // After filtering the list is reloaded. One item is left, and it is bound again below
        // before being read.
        TestServer.until(() -> list.getAdapter().getItemCount() == 1 ? true : null);
        HomePageTest.layout(list);
        RecyclerView.ViewHolder item = list.findViewHolderForAdapterPosition(0);
        assertEquals("音乐会员周卡", ((TextView) item.itemView.findViewById(R.id.tvRight)).getText().toString());
        item.itemView.performClick();
        Intent next = shadowOf(area).getNextStartedActivity();
        assertEquals(RightDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("106", next.getStringExtra("id"));
    }
}
