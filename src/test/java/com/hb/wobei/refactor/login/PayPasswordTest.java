/*
 * Checks the two-step pay-password flow. SetPayPwdActivity takes six digits and hands them to
 * ConfirmPayPwdActivity in the "pwd" extra. The confirm screen compares the second entry with that
 * extra before saving on the server. The account is certified through the server first, and the
 * saved password is checked with the server's validate endpoint.
 */
package com.hb.wobei.refactor.login;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.login.certification.ConfirmPayPwdActivity;
import com.hb.wobei.refactor.main.login.certification.SetPayPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Six digits typed twice set the pay password on the server; a different second entry is refused. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    /**
     * The id names a container whose first child is the EditText that takes the digits.
     * SessionGuardTest reuses this helper.
     */
    static void type(Activity act, int id, String digits) {
        ((EditText) ((ViewGroup) act.findViewById(id)).getChildAt(0)).setText(digits);
    }

    @Test
    public void payPasswordTypedTwiceIsSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "13900000140");
        // Certifies the account directly on the server so the pay-password screens can be used.
        TestServer.post("/account/cert/v1", token, "name", "李小红", "idCard", "330106199001010253");
        SetPayPwdActivity set = Robolectric.setupActivity(SetPayPwdActivity.class);
        type(set, R.id.etPayPwd, "246810");
        // Read without waiting and without any tap: typing the six digits is enough to start the
        // confirm screen.
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(ConfirmPayPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("246810", next.getStringExtra("pwd"));

        // The confirm screen is built from the very intent the set screen started, so it carries
        // the first entry.
        ConfirmPayPwdActivity confirm = Robolectric.buildActivity(ConfirmPayPwdActivity.class, next).setup().get();
        type(confirm, R.id.etPay, "246811");
        confirm.findViewById(R.id.tvFinish).performClick();
        // A mismatch is refused on the spot, checked with no wait.
        assertTrue(ShadowToast.showedToast("前后密码不一致"));
        // Spaces the second finish tap from the first.
        Thread.sleep(600);
        type(confirm, R.id.etPay, "246810");
        confirm.findViewById(R.id.tvFinish).performClick();
        // Finishing follows the save; the validate call below confirms the server holds the
        // password.
        TestServer.until(() -> confirm.isFinishing() ? true : null);
        assertTrue(ShadowToast.showedToast("设置成功"));
        assertTrue(TestServer.post("/account/cert/password/validate", token, "payPassword", "246810").get("success").getAsBoolean());
    }
}
