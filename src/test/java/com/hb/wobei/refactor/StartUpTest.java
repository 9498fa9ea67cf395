/*
 * Launches WelcomeActivity against TestServer's server and follows the two screens it leads to.
 * The launcher must store the tab count and open the advert with its id. The advert must then open
 * home, after which neither earlier screen is left running.
 */
package com.hb.wobei.refactor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.hb.wobei.refactor.main.start.ADActivity;
import com.hb.wobei.refactor.main.start.HomeActivity;
import com.hb.wobei.refactor.main.start.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher asks for the tab count and the advert, then opens the advert page (the stand-in has one), which leads home. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    @Test
    public void launcherStoresTabCountAndOpensAdvert() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.use(app);
        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // The next activity is polled while the looper idles, because the launcher opens it only
        // after the server's answers arrive.
        Intent next = TestServer.until(() -> shadowOf(welcome).getNextStartedActivity());
        assertEquals(ADActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
        // The launcher writes the count as a string under tabNum, the value HomeShellTest presets.
        assertEquals("4", app.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("tabNum", ""));
        // the advert's countdown opens home, and neither the launcher nor the advert stays under it
        ADActivity ad = Robolectric.buildActivity(ADActivity.class, next).setup().get();
        // HomeActivity is set up from the intent the advert started, so its creation runs on
        // exactly what the advert passed.
        Robolectric.buildActivity(HomeActivity.class, TestServer.until(() -> shadowOf(ad).getNextStartedActivity())).setup();
        // isFinishing turns true once finish() is called, even though nothing here destroys these
        // activities.
        assertTrue(welcome.isFinishing() && ad.isFinishing());
    }
}
