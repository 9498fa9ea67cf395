/*
 * Tests the phone bill refill screen against the test server. Each test logs in with its own
 * number and stores that number in the "sp" preferences before starting PrepaidRefillActivity,
 * since the tests expect the screen to use the saved phone. The first test taps the first amount,
 * checks that the started PayActivity carries an order the server prices at 29.70 for that phone,
 * then opens "我的" and waits for zero totals. The second types an incomplete number and checks that
 * an amount tap starts nothing.
 */
package com.hb.wobei.refactor.wallet;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.home.prepaid_refill.MyRefillActivity;
import com.hb.wobei.refactor.main.home.prepaid_refill.PrepaidRefillActivity;
import com.hb.wobei.refactor.main.pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With the saved phone a refill amount creates a phone bill order and opens the pay page for it; "我的" shows the totals. */
@RunWith(RobolectricTestRunner.class)
public class PrepaidRefillTest {
    @Test
    public void amountCreatesOrderAndOpensPay() {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "13900000550");
        // commit() writes synchronously, so the phone is stored before setupActivity starts the
        // screen.
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("phone", "13900000550").commit();
        PrepaidRefillActivity refill = Robolectric.setupActivity(PrepaidRefillActivity.class);
        View root = refill.getWindow().getDecorView();
        // The tip text is waited for, since it arrives from the server after the screen is set up.
        TestServer.until(() -> Wallet.text(root, R.id.tvTip).startsWith("充值一般") ? true : null);
        View first = Wallet.row(refill.findViewById(R.id.rvItem), 0);
        // The label shows the price as "29.7" while the server gives "29.70" below, so the two
        // checks compare different formats.
        assertEquals("特价29.7元", Wallet.text(first, R.id.tvPrice2));

        first.performClick();
        // The pay screen starts only after the order is created, so its intent is waited for
        // rather than read once.
        Intent pay = TestServer.until(() -> shadowOf(refill).getNextStartedActivity());
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("fromRecharge", false));
        // The order id travels as an int extra; the -1 default would make this lookup fail if the
        // extra were missing.
        JsonObject info = TestServer.post("/iceberg/app/phoneBill/order/pay/info", token, "orderId", "" + pay.getIntExtra("id", -1))
                .getAsJsonObject("data");
        assertEquals("29.70", info.get("price").getAsString());
        // The order's item name carries the saved phone, which ties the order to the number stored
        // above.
        assertTrue(info.get("itemName").getAsString().contains("13900000550"));

        refill.findViewById(R.id.tvSubTitle).performClick();
        Intent mine = shadowOf(refill).getNextStartedActivity();
        View totals = Robolectric.buildActivity(MyRefillActivity.class, mine).setup().get().getWindow().getDecorView();
        // The order was never paid, so the cumulative total stays at 0.00.
        TestServer.until(() -> "0.00".equals(Wallet.text(totals, R.id.tvLeiJiChongZhi)) ? true : null);
    }

    @Test
    public void incompleteNumberIgnoresAmountTap() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "13900000551");
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("phone", "13900000551").commit();
        PrepaidRefillActivity refill = Robolectric.setupActivity(PrepaidRefillActivity.class);
        ((android.widget.EditText) refill.findViewById(R.id.etPhoneCode)).setText("139 0000");
        View first = Wallet.row(refill.findViewById(R.id.rvItem), 0);
        // The number "139 0000" is short of a full phone number.
        first.performClick();
        // With nothing expected to happen there is no condition to wait on, so the main looper is
        // run 25 times with 40 ms sleeps, about one second, to let any late request finish first.
        for (int i = 0; i < 25; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try { Thread.sleep(40); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // null means no activity was started, so the tap was ignored.
        assertNull(shadowOf(refill).getNextStartedActivity());
    }
}
