/*
 * Opens the benefits tab of the home shell as a guest and checks its group pages, two of its
 * filters and an item tap. Each view is reached by polling: first the RightFragment's view, then
 * the ViewPager with two groups, then the first group's list. list also serves RightClassTest,
 * finding a laid-out RecyclerView by its row count.
 */
package com.hb.wobei.refactor.right;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.right.RightFragment;
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity;
import com.hb.wobei.refactor.main.start.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The benefits tab shows one list per group; the 禾卡专属 filter reloads it (a distance one needs a location); an item opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class RightTabTest {
    @Test
    public void groupListFilterAndItemOpensDetail() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.use(app);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ((TabLayout) home.findViewById(R.id.tabHome)).getTabAt(1).select();
        View tab = TestServer.until(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments())
                if (f instanceof RightFragment && f.getView() != null) return f.getView();
            return null;
        });
        ViewPager vp = TestServer.until(() -> {
            ViewPager p = tab.findViewById(R.id.vpQuanYi);
            return p.getAdapter() != null && p.getAdapter().getCount() == 2 ? p : null;   // 吃喝玩乐, 生活服务
        });
        RecyclerView rv = TestServer.until(() -> list(vp, 3));   // group 1: items 101, 102, 104

        tab.findViewById(R.id.flOption2).performClick();
        RecyclerView options = tab.findViewById(R.id.rvOption);
        // The third option row is picked; the wait below passes once the first group's list has
        // shrunk from 3 rows to 1.
        TestServer.until(() -> list(options, 3)).findViewHolderForAdapterPosition(2).itemView.performClick();
        TestServer.until(() -> rv.getAdapter().getItemCount() == 1 ? rv : null);   // 禾卡专属: 102 only
        // The chosen option lives on the companion object, outside any fragment, so it is set back
        // to 0 to keep it out of later steps and tests in the same process.
        RightFragment.Companion.setOption2(0);
        tab.findViewById(R.id.flOption3).performClick();   // a distance without location: no-shop hint instead
        list(options, 3).findViewHolderForAdapterPosition(1).itemView.performClick();
        RightFragment.Companion.setOption3(0);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.flNoShop).getVisibility());

        // After the filter the list holds only 102, so row 0 opens id "102".
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RightDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("id"));
    }

    /** The first laid-out list under v with n rows. */
    static RecyclerView list(View v, int n) {
        // Only a RecyclerView whose adapter already has exactly n items matches; any other view is
        // searched through as a group.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null && ((RecyclerView) v).getAdapter().getItemCount() == n) {
            // The list is measured and laid out at a fixed 1080x1920 so that it binds row holders;
            // without this, findViewHolderForAdapterPosition can find none.
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 1920);
            // Checking position n - 1 (2 for n = 3) makes sure rows up to the last are bound;
            // otherwise null is returned and until polls again.
            return ((RecyclerView) v).findViewHolderForAdapterPosition(n - 1) != null ? (RecyclerView) v : null;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i), n);
                if (r != null) return r;
            }
        return null;
    }
}
