/*
 * Checks the city picker from two entry points and that the choice is saved to the "sp"
 * preferences as both cityId and lastcity, the latter in the form name*id. The first test starts
 * at home with location denied. It scrolls the area list so its header is recycled, picks a hot
 * city, and checks that home both relabels and rebuilds its area list. The second test opens the
 * picker directly and chooses a city through search. Layout comes from HomePageTest.layout and the
 * location answer from VersionUpdateTest.denyLocation.
 */
package com.hb.wobei.refactor.home;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.home.locate.CitySearchActivity;
import com.hb.wobei.refactor.main.home.locate.UserCityActivity;
import com.hb.wobei.refactor.main.start.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A hot city, or a city found by search, becomes the chosen city and the picker closes; the home page follows it, even scrolled. */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceTest {
    @Test
    public void hotCityTapRelabelsHome() {
        Application app = RuntimeEnvironment.getApplication();
        // No login here: the home page loads as a guest.
        TestServer.use(app);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        VersionUpdateTest.denyLocation(home);
        TextView homeCity = home.findViewById(R.id.tvUserCity);
        TestServer.until(() -> "杭州".equals(homeCity.getText().toString()) ? true : null);
        // the areas scrolled in a short window so the header is off screen
        RecyclerView areas = home.findViewById(R.id.rvArea);
        // Each poll measures the list at 1080 by 200 pixels, lays it out and scrolls down 4000
        // pixels. It returns the adapter only once the list has three items and position 0 has no
        // view holder, meaning the header is off screen. That adapter instance is kept so a reload
        // can be spotted later.
        RecyclerView.Adapter<?> scrolled = TestServer.until(() -> {
            areas.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            areas.layout(0, 0, 1080, 200);
            areas.scrollBy(0, 4000);
            return areas.getAdapter() != null && areas.getAdapter().getItemCount() == 3 && areas.findViewHolderForAdapterPosition(0) == null ? areas.getAdapter() : null;
        });
        homeCity.performClick();
        // The picker is built from the Intent that the home city label started.
        UserCityActivity picker = Robolectric.buildActivity(UserCityActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView cities = picker.findViewById(R.id.rvCity);
        // Lays out the city list, then the hot-city grid nested in header row 0, and returns the
        // grid's first holder. It returns null while the grid has not bound that holder.
        RecyclerView.ViewHolder hot = TestServer.until(() -> {
            HomePageTest.layout(cities);
            RecyclerView grid = cities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvHotCities);
            HomePageTest.layout(grid);
            return grid.findViewHolderForAdapterPosition(0);
        });
        assertEquals("北京", ((TextView) hot.itemView.findViewById(R.id.tvHotCity)).getText().toString());
        hot.itemView.findViewById(R.id.tvHotCity).performClick();
        SharedPreferences sp = app.getSharedPreferences("sp", Context.MODE_PRIVATE);
        assertEquals("110100", sp.getString("cityId", ""));
        assertEquals("北京*110100", sp.getString("lastcity", ""));
        assertTrue(picker.isFinishing());
        // the home page shows the city and reloads its areas for it ("本地生活" has three benefits in Beijing, none in Hangzhou)
        assertEquals("北京", homeCity.getText().toString());
        // A new adapter instance shows the areas were reloaded. This is checked before layout,
        // since laying out again would not tell a reload apart from the old list.
        TestServer.until(() -> areas.getAdapter() != scrolled ? true : null); // reloaded before the list is laid out again
        // Row 1's nested area list must reach three items, which is the count for the newly chosen
        // city.
        TestServer.until(() -> {
            HomePageTest.layout(areas);
            RecyclerView.ViewHolder row = areas.findViewHolderForAdapterPosition(1);
            RecyclerView items = row == null ? null : row.itemView.findViewById(R.id.rvArea);
            return items != null && items.getAdapter() != null && items.getAdapter().getItemCount() == 3 ? true : null;
        });
    }

    @Test
    public void searchedCityTapSavesCity() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.use(app);
        // Opens the picker directly, passing the current city in the "city" extra.
        UserCityActivity picker = Robolectric.buildActivity(UserCityActivity.class, new Intent().putExtra("city", "杭州")).setup().get();
        picker.findViewById(R.id.tvSearch).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        CitySearchActivity search = Robolectric.buildActivity(CitySearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("shen");
        RecyclerView results = search.findViewById(R.id.rvSearchResult);
        RecyclerView.ViewHolder city = TestServer.until(() -> { HomePageTest.layout(results); return results.findViewHolderForAdapterPosition(0); });
        assertEquals("深圳", ((TextView) city.itemView.findViewById(R.id.tvCityName)).getText().toString());
        city.itemView.performClick();
        SharedPreferences sp = app.getSharedPreferences("sp", Context.MODE_PRIVATE);
        assertEquals("440300", sp.getString("cityId", ""));
        assertEquals("深圳*440300", sp.getString("lastcity", ""));
        // Choosing a search result closes both the search page and the picker.
        assertTrue(search.isFinishing());
        assertTrue(picker.isFinishing());
    }
}
