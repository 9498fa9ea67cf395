/*
 * Opens the home shell against TestServer's server with the welcome page's tab count already in
 * SP. It checks that count, then selects the fourth tab and expects the login screen.
 */
package com.hb.wobei.refactor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.hb.wobei.R;
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity;
import com.hb.wobei.refactor.main.start.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shell shows four tabs when the welcome page stored "4"; the me tab without a token opens login. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {
    @Test
    public void meTabWithoutTokenOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The server address has to be in SP before the activity starts, so this comes first.
        TestServer.use(app);
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("tabNum", "4").commit();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        TabLayout tabs = home.findViewById(R.id.tabHome);
        assertEquals(4, tabs.getTabCount());

        // Index 3 is the fourth tab. Nothing here stores a token, so selecting it must lead to
        // login flagged with fromHome.
        tabs.getTabAt(3).select();
        // The start is polled while the looper idles, so it may come after select() returns.
        Intent next = TestServer.until(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(VerificationCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromHome", false));
    }
}
