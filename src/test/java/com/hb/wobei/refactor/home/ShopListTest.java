/*
 * Stores a city and coordinates, opens the shop list for one benefit, waits for the title that
 * shows the shop count, and checks the first row and the map page it opens.
 */
package com.hb.wobei.refactor.home;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.right.right_detail.ShopListActivity;
import com.hb.wobei.refactor.main.right.right_detail.ShopMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shop list shows a benefit's shops in the chosen city, nearest first; a tap opens the map centred on that shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {
    @Test
    public void shopTapOpensMap() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.use(app);
        // City and coordinates are read by the shop list to filter and order the shops.
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("cityId", "110100")
                .putString("latitude", "39.91").putString("longitude", "116.40").commit();
        ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class, new Intent().putExtra("id", "101")).setup().get();
        TextView title = shops.findViewById(R.id.tvTitle);
        // The title carries the shop count in parentheses, which also marks the loaded list.
        TestServer.until(() -> "门店列表(2)".equals(title.getText().toString()) ? true : null);
        RecyclerView list = shops.findViewById(R.id.rvShop);
        HomePageTest.layout(list);
        // Row 0 is the nearest shop to the stored coordinates.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("禾咖啡(西单店)", ((TextView) row.itemView.findViewById(R.id.tvShopName)).getText().toString());
        row.itemView.performClick();

        Intent next = shadowOf(shops).getNextStartedActivity();
        assertEquals(ShopMapActivity.class.getName(), next.getComponent().getClassName());
        // The map gets the shop's own coordinates as a string with four decimals, not the user's
        // stored latitude.
        assertEquals("39.9130", next.getStringExtra("latitude"));
        assertEquals("北京市西城区西单北大街88号", next.getStringExtra("address"));
        // The map page is built from that same Intent and titles itself with the shop name.
        ShopMapActivity map = Robolectric.buildActivity(ShopMapActivity.class, next).setup().get();
        assertEquals("禾咖啡(西单店)", ((TextView) map.findViewById(R.id.tvTitle)).getText().toString());
    }
}
