/*
 * Drives the certification screen against the test server and checks two things: the screen that
 * opens next, and the account's certStatus read back from /account/cert/info. Each test logs in a
 * number, fills the real-name and id fields, taps next and waits on the outcome. The second test
 * first certifies a different account with the same id number, so the server already has a holder
 * to clash with.
 */
package com.hb.wobei.refactor.login;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.login.certification.CertificationActivity;
import com.hb.wobei.refactor.main.login.certification.SetPayPwdActivity;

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

/** Name and id number certify the user on the server, then setting the pay password opens; a bad check digit
 * is refused on the screen, an id number another account holds by the server (shown in the dialog). */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    @Test
    public void certifyOpensSetPayPassword() {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "13900000130");
        // setupActivity runs create, start and resume, so the views exist before the fields are
        // filled.
        CertificationActivity cert = Robolectric.setupActivity(CertificationActivity.class);
        ((EditText) cert.findViewById(R.id.etRealName)).setText("王小明");
        ((EditText) cert.findViewById(R.id.etID)).setText("330106199001010130");
        cert.findViewById(R.id.btnNext).performClick();

        // The supplier returns null until the activity has started another screen, so this waits
        // for the certify call to come back.
        Intent next = TestServer.until(() -> shadowOf(cert).getNextStartedActivity());
        assertEquals(SetPayPwdActivity.class.getName(), next.getComponent().getClassName());
        // certStatus reads 1 once certification has gone through.
        assertEquals(1, TestServer.post("/account/cert/info", token).getAsJsonObject("data").get("certStatus").getAsInt());
    }

    @Test
    public void idNumberRefusedHereOrByServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Certifies another account with the id that the second attempt below reuses, so that
        // attempt collides on the server.
        TestServer.post("/account/cert/v1", TestServer.login(app, "13900000132"), "name", "赵小亮", "idCard", "330106199001010376");
        String token = TestServer.login(app, "13900000131");
        CertificationActivity cert = Robolectric.setupActivity(CertificationActivity.class);
        ((EditText) cert.findViewById(R.id.etRealName)).setText("王小明");
        ((EditText) cert.findViewById(R.id.etID)).setText("330106199001010371");
        // This id differs from the one already held only in its last character. The toast is
        // checked right after the click with no wait, so the screen refuses it on its own.
        cert.findViewById(R.id.btnNext).performClick();
        assertTrue(ShadowToast.showedToast("身份证号格式不正确"));

        // Lets time pass before the second tap on the same screen. The name field is kept, and
        // only the id is replaced.
        Thread.sleep(600);
        ((EditText) cert.findViewById(R.id.etID)).setText("330106199001010376");
        cert.findViewById(R.id.btnNext).performClick();
        // The server's refusal arrives in a dialog rather than a toast, so the test waits until
        // one is shown.
        Dialog dialog = TestServer.until(ShadowDialog::getLatestDialog);
        assertEquals("该身份证已被其他账号认证", ((TextView) dialog.findViewById(R.id.tvErrorMsg)).getText().toString());
        // The refused user's certStatus reads 2, not the 1 seen after a success in the test above.
        assertEquals(2, TestServer.post("/account/cert/info", token).getAsJsonObject("data").get("certStatus").getAsInt());
    }
}
