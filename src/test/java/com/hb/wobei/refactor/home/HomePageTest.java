/*
 * Covers the home page for a guest with location denied and for a signed-in user. The guest test
 * waits for the loaded search hint, checks the fallback city, opens the area at list position 2,
 * then pulls to refresh and checks that the rebuilt list has no duplicates. The signed-in test
 * waits for the benefits dialog, claims the packets, and checks them on the server. The static
 * layout helper is shared by the other tests in this package.
 */
package com.hb.wobei.refactor.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.dialog.MemberBenefitsDialog;
import com.hb.wobei.refactor.main.home.locate.LocatedLifeActivity;
import com.hb.wobei.refactor.main.start.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With location denied the home page falls back to Hangzhou, lists its labelled areas and opens one; a signed-in user is offered the welfare red packets. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Test
    public void deniedLocationShowsHangzhouAreas() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.use(app);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        VersionUpdateTest.denyLocation(home);
        TextView search = home.findViewById(R.id.tvSearch);
        // The search hint appears once home data has loaded, so it is used as the readiness
        // signal.
        TestServer.until(() -> "咖啡".equals(String.valueOf(search.getHint())) ? true : null);
        assertEquals("杭州", ((TextView) home.findViewById(R.id.tvUserCity)).getText().toString());
        assertEquals("杭州*330100", app.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("lastcity", ""));

        RecyclerView areas = home.findViewById(R.id.rvArea);
        // Position 2 is the second area row, after the header row at position 0.
        View row = TestServer.until(() -> { layout(areas); RecyclerView.ViewHolder h = areas.findViewHolderForAdapterPosition(2); return h == null ? null : h.itemView; });
        assertEquals("会员专享", ((TextView) row.findViewById(R.id.tvAreaName)).getText().toString());
        row.findViewById(R.id.tvEnterArea).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LocatedLifeActivity.class.getName(), next.getComponent().getClassName());
        // The area page gets the area id as an int and the fallback latitude as a string.
        assertEquals(2, next.getIntExtra("id", 0));
        assertEquals("会员专享", next.getStringExtra("title"));
        assertEquals("30.28", next.getStringExtra("latitude"));

        // pull to refresh (location denied again) lists the header and the two areas once
        RecyclerView.Adapter<?> before = areas.getAdapter();
        // Synthetic drag on the refresh layout at x 500: down at y 0, then move and up at y 1500,
        // which pulls the list 1500 pixels down.
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            home.findViewById(R.id.refreshHome).onTouchEvent(MotionEvent.obtain(0, 0, a, 500, a == MotionEvent.ACTION_DOWN ? 0 : 1500, 0));
        // A refresh asks for location again, so it needs a second denial.
        VersionUpdateTest.denyLocation(home);
        // Waits for a new adapter, skipping a count of 4, so a brief duplicated list is waited
        // past. The final count must be 3: the header and two areas.
        assertEquals(3, (int) TestServer.until(() -> areas.getAdapter() != before && areas.getAdapter().getItemCount() != 4 ? areas.getAdapter().getItemCount() : null));
    }

    @Test
    public void welfareDialogReceivesRedPackets() {
        Application app = RuntimeEnvironment.getApplication();
        // Logging in first is what makes home offer the benefits dialog.
        String token = TestServer.login(app, "13900000201");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        VersionUpdateTest.denyLocation(home);
        // Picks the MemberBenefitsDialog that is still showing, not just the latest dialog.
        Dialog welfare = TestServer.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof MemberBenefitsDialog && d.isShowing()) return d;
            return null;
        });
        assertEquals("新人专享红包", ((TextView) welfare.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView rows = welfare.findViewById(R.id.rvFuLi);
        layout(rows);
        ArrayList<View> nothingToClaim = new ArrayList<>();
        // The placeholder row exists but must not show the empty-list text.
        rows.findViewsWithText(nothingToClaim, "暂无可领取的福利", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(nothingToClaim.isEmpty()); // the trailing placeholder row is blank
        welfare.findViewById(R.id.btnReceive).performClick();
        // Claiming dismisses the dialog, and the claim is then checked on the server.
        TestServer.until(() -> welfare.isShowing() ? null : true);
        JsonArray packets = TestServer.post("/iceberg/app/welfare/myRedPacket", token).getAsJsonObject("data").getAsJsonArray("results");
        assertEquals(2, packets.size());
    }

    /**
     * Measures and lays out any view at exactly 1080 by 4000 pixels, tall enough for the rows the
     * tests read to get holders. The tests call it again after data changes.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }
}
