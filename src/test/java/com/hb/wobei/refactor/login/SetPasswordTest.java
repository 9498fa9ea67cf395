/*
 * Follows a number that has never logged in through SMS login, which routes to SetPasswordActivity
 * instead of finishing, and then sets a password there. The result is checked on the server: the
 * stored token must belong to the number, and logging in with the chosen password must succeed.
 */
package com.hb.wobei.refactor.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.login.SetPasswordActivity;
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A first SMS login leads to setting a password; the token is stored and the password logs in. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordTest {
    @Test
    public void firstLoginSetsPasswordAndStoresToken() {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000110";
        // There is no TestServer.login here, so the number is new to the server when the code is
        // asked for.
        TestServer.use(app);
        VerificationCodeLoginActivity login = Robolectric.setupActivity(VerificationCodeLoginActivity.class);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        login.findViewById(R.id.tvGet).performClick();
        TestServer.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        ((EditText) login.findViewById(R.id.etYanZhengMa)).setText(TestServer.use(app).lastSms(phone));
        login.findViewById(R.id.btnLogin).performClick();
        // For a first login the screen opens set-password instead of finishing; this waits for
        // that start.
        Intent next = TestServer.until(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The phone travels in the extra so the next screen knows which account to set.
        assertEquals(phone, next.getStringExtra("phone"));

        // Built from the captured intent, so the phone extra reaches the screen.
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
        ((EditText) set.findViewById(R.id.etPassword)).setText("pass5678");
        set.findViewById(R.id.btnLogin).performClick();
        // Finishing follows the save; the token read next is the one it stored.
        TestServer.until(() -> set.isFinishing() ? true : null);
        String token = app.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("token", "");
        assertEquals(phone, TestServer.post("/account/app/user/mine/select", token).getAsJsonObject("data").get("phone").getAsString());
        // The new password must log in through the register endpoint.
        assertTrue(TestServer.post("/account/app/user/login/register", null, "phone", phone, "password", "pass5678").get("success").getAsBoolean());
    }
}
