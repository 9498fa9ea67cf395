/*
 * Walks one settings screen instance through three actions: opening the user agreement, switching
 * the server environment and logging out. Each effect is read from the activity the screen starts,
 * from the buttons in the latest dialog, and from the shared preferences file "sp", where the
 * token and the ENV key are stored.
 */
package com.hb.wobei.refactor.me;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity;
import com.hb.wobei.refactor.main.me.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agreement opens in the web page; choosing the test environment stores SP ENV and drops the token; logging out confirms, drops the token, opens login. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Test
    public void environmentAndLogout() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences sp = app.getSharedPreferences("sp", Context.MODE_PRIVATE);
        TestServer.login(app, "13900000760");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // The version label is asserted straight after setup, with no wait on the server.
        assertEquals("V 1.0.0", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());
        settings.findViewById(R.id.llUserProtocol).performClick();
        assertEquals("https://h5.shop.example/app/user_agreement", shadowOf(settings).getNextStartedActivity().getStringExtra("webUrl"));

        settings.findViewById(R.id.tvEnvirment).performClick();
        // The environment choice is made in the latest dialog; tvTest selects the test
        // environment.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTest).performClick();
        assertEquals("TEST", sp.getString("ENV", ""));
        // The default "x" makes this pass only when the token is stored as an empty string; a
        // missing key would return "x" and fail.
        assertEquals("", sp.getString("token", "x"));
        assertTrue(ShadowToast.showedToast("设置成功，将APP清理出后台并重启后生效"));

        // The environment switch cleared the token, so the user signs in again before logout can
        // be tried.
        TestServer.login(app, "13900000761");
        // tv_button only asks for confirmation; the logout happens on tvYes in the dialog it
        // opens.
        settings.findViewById(R.id.tv_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertEquals("", sp.getString("token", "x"));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(VerificationCodeLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
