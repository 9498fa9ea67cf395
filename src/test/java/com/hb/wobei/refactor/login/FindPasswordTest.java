/*
 * Walks the forgotten-password screen end to end. A registered but signed-out phone asks for a
 * code, answers the picture-code dialog, then enters the SMS code and a new password. The codes
 * are read back from the server object that TestServer.use returns. The result is checked on the
 * server twice: once through the stored token, and once by logging in with the new password.
 */
package com.hb.wobei.refactor.login;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.login.FindPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reset the password with an SMS code after the picture code; the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    @Test
    public void resetPasswordThroughPictureAndSmsCode() {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000120";
        // Registers the number first; clearing the token below makes the reset run signed out.
        TestServer.login(app, phone);
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("token", "").commit();
        // The returned server object gives the codes the app was sent, so the test can type them
        // as a user would.
        AppServer server = TestServer.use(app);
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent(app, FindPasswordActivity.class).putExtra("phone", phone)).setup().get();
        ((EditText) find.findViewById(R.id.etPhone)).setText(phone);
        // Asking for a code here brings up the picture-code dialog before any SMS is sent.
        find.findViewById(R.id.tvGet).performClick();
        Dialog dialog = TestServer.until(ShadowDialog::getLatestDialog);
        ((EditText) dialog.findViewById(R.id.etCode)).setText(server.lastPicture(phone));
        dialog.findViewById(R.id.tvYes).performClick();
        // The lambda yields null until the sent-code toast shows, so the SMS code is read only
        // after it went out.
        TestServer.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()) ? true : null);

        ((EditText) find.findViewById(R.id.etYanZhengMa)).setText(server.lastSms(phone));
        ((EditText) find.findViewById(R.id.etSetPassword)).setText("reset999");
        find.findViewById(R.id.btnLogin).performClick();
        // The screen finishing marks the reset as done; the token it stored is read next.
        TestServer.until(() -> find.isFinishing() ? true : null);
        String token = app.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("token", "");
        assertEquals(phone, TestServer.post("/account/app/user/mine/select", token).getAsJsonObject("data").get("phone").getAsString());
        // Logging in through the register endpoint with the new password must succeed.
        assertTrue(TestServer.post("/account/app/user/login/register", null, "phone", phone, "password", "reset999").get("success").getAsBoolean());
    }
}
