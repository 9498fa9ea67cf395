/*
 * Tests the membership exchange code screen against the test server. The exchange helper types a
 * code, taps exchange and waits for a dialog newer than the one showing before. One test checks a
 * package code's success dialog, that its confirm button finishes the screen, and the server's
 * user state afterwards. The other checks the server's messages for an unknown code and for a code
 * used a second time.
 */
package com.hb.wobei.refactor.wallet;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.me.exchange.VipExchangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A membership exchange code opens the success dialog (VIP granted, tickets listed); bad codes show the server's reason. */
@RunWith(RobolectricTestRunner.class)
public class VipExchangeTest {
    private static Dialog exchange(VipExchangeActivity screen, String code) {
        // The latest dialog is remembered before the tap so the wait ends only on a new one;
        // otherwise a previous error dialog would be returned at once.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) screen.findViewById(R.id.etExchangeCode)).setText(code);
        screen.findViewById(R.id.tvExchange).performClick();
        return TestServer.until(() -> ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null);
    }

    @Test
    public void codeGrantsVipAndTickets() {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "13900000510");
        VipExchangeActivity screen = Robolectric.setupActivity(VipExchangeActivity.class);
        // HB2024PACK grants three months of membership and two tickets, as checked below.
        Dialog ok = exchange(screen, "HB2024PACK");
        assertTrue(Wallet.text(ok.getWindow().getDecorView(), R.id.tvCardType).startsWith("已为您开通3个月会员"));
        // The success dialog lists the tickets, two for this code.
        assertEquals(2, ((android.support.v7.widget.RecyclerView) ok.findViewById(R.id.rvExchange)).getAdapter().getItemCount());
        ok.findViewById(R.id.btnYes).performClick();
        // The screen may finish after the button's handler returns, so finishing is waited for.
        assertTrue(TestServer.until(() -> screen.isFinishing() ? true : null));
        // The user's state is read from the server, which reports "2" after the exchange.
        assertEquals("2", TestServer.post("/account/app/user/mine/select", token).getAsJsonObject("data").get("state").getAsString());
    }

    @Test
    public void unknownOrUsedCodeShowsReason() {
        TestServer.login(RuntimeEnvironment.getApplication(), "13900000511");
        VipExchangeActivity screen = Robolectric.setupActivity(VipExchangeActivity.class);
        Dialog bad = exchange(screen, "NO-SUCH-CODE");
        // The message is the server's reason for an unknown code.
        assertEquals("兑换码不存在，请核对后重新输入", Wallet.text(bad.getWindow().getDecorView(), R.id.tvErrorMsg));
        bad.dismiss();
        // The first use of HB2024VIP1 succeeds; only its dialog is dismissed, which leaves the
        // screen open.
        exchange(screen, "HB2024VIP1").dismiss();
        // Using the same code a second time gets the "already used" reason.
        Dialog used = exchange(screen, "HB2024VIP1");
        assertEquals("该兑换码已被使用", Wallet.text(used.getWindow().getDecorView(), R.id.tvErrorMsg));
        // Error dialogs leave the screen open, unlike the success dialog's confirm button.
        assertTrue(!screen.isFinishing());
    }
}
