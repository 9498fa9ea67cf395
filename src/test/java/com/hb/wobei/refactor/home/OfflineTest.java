/*
 * Sets the active network to none, then checks that home shows the offline panel and the fallback
 * city at once, with no polling. It follows the city label into the picker, whose header shows the
 * locate-failure block, and checks that re-locating while offline only shows a network toast.
 */
package com.hb.wobei.refactor.home;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.home.locate.UserCityActivity;
import com.hb.wobei.refactor.main.start.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline, home shows the offline panel with Hangzhou, whose city label opens the picker; the picker's re-locate asks to check the network. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    @Test
    public void offlineHomeAndPicker() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.use(app);
        // A null active network info is how Robolectric's ConnectivityManager reports being
        // offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.offline).getVisibility());
        TextView city = home.findViewById(R.id.tvUserCity);
        assertEquals("杭州", city.getText().toString());
        city.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UserCityActivity.class.getName(), next.getComponent().getClassName());
        // Offline, the picker receives a locate-failure label as its city, not the city shown on
        // home.
        assertEquals("定位失败", next.getStringExtra("city"));

        UserCityActivity picker = Robolectric.buildActivity(UserCityActivity.class, next).setup().get();
        RecyclerView cities = picker.findViewById(R.id.rvCity);
        HomePageTest.layout(cities);
        // The header is row 0 of the city list, and its locate-failure group is visible for that
        // city value.
        View header = cities.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, header.findViewById(R.id.clLocateFail).getVisibility());
        header.findViewById(R.id.tvReLocate).performClick();
        // Re-locating with no network shows only the toast.
        assertTrue(ShadowToast.showedToast("请检查网络是否连接"));
    }
}
