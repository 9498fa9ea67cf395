/*
 * Exercises the points shop against the test server. Each test logs in a payer with its own phone
 * number, opens HeBeiShopActivity and goes through exchangeFirstCard, which taps the first change
 * card, confirms, waits for the pay pad and types a password. With the right password the balance
 * drops, the pad closes, money is credited on the server and the points detail lists the spend.
 * With a wrong one a re-input dialog appears and the server's points total is unchanged.
 */
package com.hb.wobei.refactor.wallet;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.me.shop.HeBeiDetailActivity;
import com.hb.wobei.refactor.main.me.shop.HeBeiShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The points shop shows the balance; a change card bought with points and the pay password turns points into money, listed in the points detail. */
@RunWith(RobolectricTestRunner.class)
public class HeBeiShopTest {
    /**
     * Reads the balance from the whole window, so it works before and after dialogs open over the
     * shop.
     */
    private static String balance(HeBeiShopActivity shop) { return Wallet.text(shop.getWindow().getDecorView(), R.id.tvHeBeiBalance); }

    /** Taps the first change card, confirms and types pwd on the pay pad; returns the pad. */
    private static Dialog exchangeFirstCard(HeBeiShopActivity shop, String pwd) {
        // Wallet.row lays the list out and waits until row 0 exists, so the tap never hits a
        // missing row.
        Wallet.row(shop.findViewById(R.id.rvDuiHuanKa), 0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnYes).performClick();
        // The pad is a new dialog, so the wait ends only once the latest dialog is no longer the
        // confirm dialog.
        Dialog pad = TestServer.until(() -> ShadowDialog.getLatestDialog() != confirm ? ShadowDialog.getLatestDialog() : null);
        ((EditText) ((ViewGroup) pad.findViewById(R.id.passCode)).getChildAt(0)).setText(pwd);
        return pad;
    }

    @Test
    public void changeCardBoughtWithPoints() {
        Application app = RuntimeEnvironment.getApplication();
        // Each test uses its own number, which keeps one test's spending out of the other's
        // balance.
        String token = TestServer.payer(app, "13900000540");
        HeBeiShopActivity shop = Robolectric.setupActivity(HeBeiShopActivity.class);
        // The starting balance is waited for, since it arrives from the server after the screen is
        // set up.
        TestServer.until(() -> "1000".equals(balance(shop)) ? true : null);
        Dialog pad = exchangeFirstCard(shop, Wallet.PAY_PWD);
        // 1000 to 900 means the first card costs 100 points, which matches the -100 row checked
        // below.
        TestServer.until(() -> "900".equals(balance(shop)) ? true : null);
        assertEquals(false, pad.isShowing());
        // The money total is read from the server itself, so the check does not depend on any
        // screen refreshing.
        assertEquals("6.00", TestServer.post("/bank/account/money/total", token).getAsJsonObject("data").get("totalView").getAsString());

        shop.findViewById(R.id.tvViewDetail).performClick();
        // The started activity is waited for rather than read once.
        Intent next = TestServer.until(() -> shadowOf(shop).getNextStartedActivity());
        HeBeiDetailActivity detail = Robolectric.buildActivity(HeBeiDetailActivity.class, next).setup().get();
        // The first detail row is the 100 point spend, shown with a minus sign.
        assertEquals("-100", Wallet.text(Wallet.row(detail.findViewById(R.id.rvDetail), 0), R.id.tvNum));
    }

    @Test
    public void wrongPayPasswordShowsReInput() {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.payer(app, "13900000541");
        HeBeiShopActivity shop = Robolectric.setupActivity(HeBeiShopActivity.class);
        // "654321" differs from Wallet.PAY_PWD ("123456"), so the server rejects it.
        Dialog pad = exchangeFirstCard(shop, "654321");
        // As in exchangeFirstCard, comparing against the pad makes the wait end only on the next
        // dialog.
        Dialog reInput = TestServer.until(() -> ShadowDialog.getLatestDialog() != pad ? ShadowDialog.getLatestDialog() : null);
        assertEquals("支付密码错误，请重新输入", Wallet.text(reInput.getWindow().getDecorView(), R.id.tvContent));
        // The points total is still the starting 1000, so a wrong password spends nothing.
        assertEquals("1000", TestServer.post("/bank/account/score/total", token).getAsJsonObject("data").get("total").getAsString());
    }
}
