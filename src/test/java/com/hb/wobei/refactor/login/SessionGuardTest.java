/*
 * Checks how the app reacts to two server answers on the pay-password confirm call. With a token
 * the server no longer knows, it opens login without the session toast. With a valid but
 * uncertified account, it opens certification with a toast. Both cases go through the same helper,
 * which submits a matching pay password and waits for the screen the app opens in reply.
 */
package com.hb.wobei.refactor.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity;
import com.hb.wobei.refactor.main.login.certification.CertificationActivity;
import com.hb.wobei.refactor.main.login.certification.ConfirmPayPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** A call answered 4004 (stale session) opens login without a toast; 4005 (not certified) opens certification. */
@RunWith(RobolectricTestRunner.class)
public class SessionGuardTest {
    /**
     * Builds the confirm screen with "135790" as the first entry and types the same digits, so the
     * mismatch check passes and the request reaches the server.
     */
    private static Intent confirmPayPassword(Application app) {
        ConfirmPayPwdActivity confirm = Robolectric.buildActivity(ConfirmPayPwdActivity.class,
                new Intent(app, ConfirmPayPwdActivity.class).putExtra("pwd", "135790")).setup().get();
        PayPasswordTest.type(confirm, R.id.etPay, "135790");
        confirm.findViewById(R.id.tvFinish).performClick();
        // Reads started screens from the application shadow rather than from the confirm
        // activity's.
        return TestServer.until(() -> shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void staleSessionOpensLoginAndUncertifiedOpensCertification() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.use(app);
        // A token the server never issued stands for an expired session.
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("token", "stale").commit();
        assertEquals(VerificationCodeLoginActivity.class.getName(), confirmPayPassword(app).getComponent().getClassName());
        // The session-expired text must not be the latest toast.
        assertNotEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        // A fresh login replaces the stale token. This account has not been certified, so the same
        // call now meets the certification check.
        TestServer.login(app, "13900000150");
        assertEquals(CertificationActivity.class.getName(), confirmPayPassword(app).getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("请先完成实名认证"));
    }
}
