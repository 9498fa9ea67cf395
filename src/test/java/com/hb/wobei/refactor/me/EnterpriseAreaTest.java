/*
 * Opens the enterprise area for enterprise 1 as a staff member and checks the list the server
 * fills. There must be two rows priced for the enterprise, the first free and the second at 5.00.
 * Tapping the second row must open RightDetailActivity for item 105 with the enterprise flag set.
 */
package com.hb.wobei.refactor.me;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.me.enterprise.EnterprisePrefectureActivity;
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A staff member's enterprise area lists the first label's benefits at the enterprise price; a tap opens the detail as enterprise. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseAreaTest {
    @Test
    public void firstLabelListedAndOpensEnterpriseDetail() {
        Application app = RuntimeEnvironment.getApplication();
        // Logs in a number that the server treats as staff of the enterprise passed below.
        TestServer.login(app, "13900000738");
        Intent start = new Intent(app, EnterprisePrefectureActivity.class).putExtra("customerId", 1).putExtra("customerName", "禾贝科技有限公司");
        EnterprisePrefectureActivity area = Robolectric.buildActivity(EnterprisePrefectureActivity.class, start).setup().get();

        // Polls until the list has an adapter with rows, then measures and lays it out at a fixed
        // 1080 by 1920. RecyclerView only binds view holders during layout, so without this
        // findViewHolderForAdapterPosition would return null.
        RecyclerView list = TestServer.until(() -> {
            RecyclerView rv = area.findViewById(R.id.rv);
            if (rv == null || rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) return null;
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv;
        });
        // The header shows the name passed in the start intent.
        assertEquals("禾贝科技有限公司", ((TextView) area.findViewById(R.id.tvEnterpriseName)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("企业特价：免费领", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_now_price)).getText().toString());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("企业特价：5.00元", ((TextView) row.findViewById(R.id.tv_now_price)).getText().toString());
        row.performClick();
        // Read at once, because the row click starts the detail screen with no server round trip
        // to wait for.
        Intent next = shadowOf(area).getNextStartedActivity();
        assertEquals(RightDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id arrives as a string extra, not an int.
        assertEquals("105", next.getStringExtra("id"));
        assertTrue(next.getBooleanExtra("enterprise", false));
    }
}
