/*
 * Exercises the login screen against the test server in four cases: SMS-code login, password
 * login, the picture-code gate on repeated SMS requests, and a number the server turns away. Each
 * case first sets up the account state it needs through TestServer, then drives the views and
 * waits on toasts or on the screen finishing. The token stored in the "sp" preferences is how a
 * test tells whether the user ended up signed in.
 */
package com.hb.wobei.refactor.login;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity;
import com.hb.wobei.refactor.main.start.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * From home, a signed-up user logs in by SMS code; the token is stored and home shows the me tab.
 * Then the password mode (a wrong password refused), the picture code asked for after two SMS, and a number the
 * server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void smsCodeLoginStoresTokenAndShowsMeTab() {
        Application app = RuntimeEnvironment.getApplication();
        // old keeps the token from the earlier login so the new one can be told apart from it.
        String phone = "13900000100", old = TestServer.login(app, phone);
        // Empties the stored token so the screen starts signed out while the account still exists.
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("token", "").commit();
        // Home is created before login so that it is there to show the me tab once login finishes.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        VerificationCodeLoginActivity login = Robolectric.setupActivity(VerificationCodeLoginActivity.class);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        login.findViewById(R.id.tvGet).performClick();
        // The lambda returns null until the toast shows, so the code read on the next line is the
        // one just sent.
        TestServer.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        ((EditText) login.findViewById(R.id.etYanZhengMa)).setText(TestServer.use(app).lastSms(phone));
        login.findViewById(R.id.btnLogin).performClick();

        // Both must hold at once: the login screen finishing and home's second fragment no longer
        // hidden.
        TestServer.until(() -> login.isFinishing() && !home.getFrag2().isHidden() ? true : null);
        assertTrue(ShadowToast.showedToast("登录成功"));
        String token = app.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("token", "");
        assertNotEquals("", token);
        // The stored token must be a new one, not the token from TestServer.login written back.
        assertNotEquals(old, token);
    }

    @Test
    public void passwordLoginRefusesWrongPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000101";
        TestServer.login(app, phone);
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("token", "").commit();
        VerificationCodeLoginActivity login = Robolectric.setupActivity(VerificationCodeLoginActivity.class);
        // Switches the screen to password mode before the fields are filled, which is why
        // etPassword is used below.
        login.findViewById(R.id.tvPasswordLogin).performClick();
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText("abc12399");
        login.findViewById(R.id.btnLogin).performClick();
        // After the refusal the stored token must still be empty.
        TestServer.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertEquals("", app.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("token", ""));

        // Spaces the second tap from the first.
        Thread.sleep(600);
        ((EditText) login.findViewById(R.id.etPassword)).setText("abc12345");
        login.findViewById(R.id.btnLogin).performClick();
        TestServer.until(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertNotEquals("", app.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("token", ""));
    }

    @Test
    public void thirdSmsNeedsThePictureCode() {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000102";
        AppServer server = TestServer.use(app);
        // Two codes are asked for directly on the server, so the screen's request below is the
        // third for this number.
        TestServer.post("/account/app/user/login/sendMessage", null, "phone", phone);
        TestServer.post("/account/app/user/login/sendMessage", null, "phone", phone);
        String second = server.lastSms(phone);
        VerificationCodeLoginActivity login = Robolectric.setupActivity(VerificationCodeLoginActivity.class);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        login.findViewById(R.id.tvGet).performClick();
        // The third request brings up the picture dialog. The assertion below shows that no SMS
        // went out, since the last code is still the second one.
        Dialog dialog = TestServer.until(ShadowDialog::getLatestDialog);
        assertEquals(second, server.lastSms(phone));
        String picture = server.lastPicture(phone);
        ((EditText) dialog.findViewById(R.id.etCode)).setText(String.format("%04d", (Integer.parseInt(picture) + 1) % 10000));
        dialog.findViewById(R.id.tvYes).performClick();
        TestServer.until(() -> "图片验证码有误".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // A wrong picture code keeps the dialog open for another try.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etCode)).setText(picture);
        dialog.findViewById(R.id.tvYes).performClick();
        TestServer.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // The right code sends a new SMS and closes the dialog.
        assertNotEquals(second, server.lastSms(phone));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void numberTheServerRefusesIsToldAndNoCountdownStarts() {
        // There is no login here; only the number matters.
        TestServer.use(RuntimeEnvironment.getApplication());
        VerificationCodeLoginActivity login = Robolectric.setupActivity(VerificationCodeLoginActivity.class);
        ((EditText) login.findViewById(R.id.etPhone)).setText("23900000103"); // eleven digits, but no mobile number
        login.findViewById(R.id.tvGet).performClick();
        TestServer.until(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // The button still shows its idle text, so the countdown never started.
        assertEquals("获取验证码", ((TextView) login.findViewById(R.id.tvGet)).getText().toString());
    }
}
