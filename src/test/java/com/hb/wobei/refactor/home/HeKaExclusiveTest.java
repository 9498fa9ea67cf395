/*
 * Stores a city id, opens the exclusive-benefit list, waits for its adapter, expects two items,
 * then binds and taps the first row and checks the id of the benefit page it starts.
 */
package com.hb.wobei.refactor.home;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.home.HeKaExclusiveActivity;
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The HeKa exclusive list shows only HeKa-exclusive benefits of the city; a tap opens the benefit. */
@RunWith(RobolectricTestRunner.class)
public class HeKaExclusiveTest {
    @Test
    public void listsExclusiveBenefits() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.use(app);
        // Written with commit before the activity is created, so its first request uses this city.
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("cityId", "110100").commit();
        HeKaExclusiveActivity heKa = Robolectric.setupActivity(HeKaExclusiveActivity.class);
        RecyclerView list = heKa.findViewById(R.id.rvHeKaExclusive);
        TestServer.until(() -> list.getAdapter() != null ? true : null);
        // The item count is read only after the adapter is set, which happens once the data has
        // arrived.
        assertEquals(2, list.getAdapter().getItemCount());
        // Robolectric creates no row holders until the list has been measured and laid out, so
        // findViewHolderForAdapterPosition would return null without this step.
        HomePageTest.layout(list);
        RecyclerView.ViewHolder item = list.findViewHolderForAdapterPosition(0);
        assertEquals("拿铁咖啡一杯", ((TextView) item.itemView.findViewById(R.id.tvRight)).getText().toString());
        item.itemView.performClick();
        Intent next = shadowOf(heKa).getNextStartedActivity();
        assertEquals(RightDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("id"));
    }
}
