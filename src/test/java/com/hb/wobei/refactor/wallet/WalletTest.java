/*
 * Tests the wallet against the test server. A fresh login's wallet is expected to show a 5.00
 * balance. Its trading record link opens HeBeiDetailActivity flagged fromPacket, whose first row
 * is the +5.00 new-user packet. Tapping that row opens DealDetailActivity, which shows the same
 * amount, type and a success result.
 */
package com.hb.wobei.refactor.wallet;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.me.shop.HeBeiDetailActivity;
import com.hb.wobei.refactor.main.pay.DealDetailActivity;
import com.hb.wobei.refactor.main.pay.MyPacketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet shows the balance; "交易记录" lists the money flows; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Test
    public void balanceRecordsAndDetail() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "13900000530");
        MyPacketActivity wallet = Robolectric.setupActivity(MyPacketActivity.class);
        // The balance arrives from the server after setup, so it is waited for; 5.00 is the
        // new-user packet.
        TestServer.until(() -> "5.00".equals(Wallet.text(wallet.getWindow().getDecorView(), R.id.tvPacketBalance)) ? true : null);

        wallet.findViewById(R.id.tvTradingRecord).performClick();
        Intent next = TestServer.until(() -> shadowOf(wallet).getNextStartedActivity());
        // fromPacket marks the detail screen as opened from the wallet, so it lists money flows.
        assertTrue(next.getBooleanExtra("fromPacket", false));
        HeBeiDetailActivity records = Robolectric.buildActivity(HeBeiDetailActivity.class, next).setup().get();
        View row = Wallet.row(records.findViewById(R.id.rvDetail), 0);
        // Money flows show with a sign and two decimals, here +5.00 for money received.
        assertEquals("+5.00", Wallet.text(row, R.id.tvNum));
        assertEquals("新用户零钱红包", Wallet.text(row, R.id.tvContent));

        row.performClick();
        // The deal screen's intent is waited for rather than read once.
        Intent deal = TestServer.until(() -> shadowOf(records).getNextStartedActivity());
        DealDetailActivity detail = Robolectric.buildActivity(DealDetailActivity.class, deal).setup().get();
        View root = detail.getWindow().getDecorView();
        // The deal screen loads its figures after setup, so the amount is waited for before the
        // other fields are read.
        TestServer.until(() -> "+5.00".equals(Wallet.text(root, R.id.tvDealSum)) ? true : null);
        assertEquals("新用户零钱红包", Wallet.text(root, R.id.tvDealType));
        assertEquals("成功", Wallet.text(root, R.id.tvDealResult));
    }
}
