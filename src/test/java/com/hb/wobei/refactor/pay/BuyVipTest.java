/*
 * Opens the membership purchase screen for a signed-in user, waits until its buy button is ready,
 * taps it and follows the payment screen it starts. The order behind that payment is then read
 * back from the server by the id in the intent. The check therefore covers what was actually
 * ordered, not only what was shown.
 */
package com.hb.wobei.refactor.pay;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.me.vip.BuyVipActivity;
import com.hb.wobei.refactor.main.pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Buying membership with the first price card preselected creates a VIP order and opens its payment. */
@RunWith(RobolectricTestRunner.class)
public class BuyVipTest {
    @Test
    public void buyCreatesVipOrderAndOpensPay() {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "13900000402");
        BuyVipActivity buy = Robolectric.setupActivity(BuyVipActivity.class);
        TextView tvBuy = buy.findViewById(R.id.tvBuy);
        // Polls until the label reads 立即开通; the lambda returns null to mean keep waiting.
        TestServer.until(() -> "立即开通".contentEquals(tvBuy.getText()) ? true : null);

        tvBuy.performClick();
        Intent next = TestServer.until(() -> shadowOf(buy).getNextStartedActivity());
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // fromType 2 is what a VIP card order's payment is opened with, where the benefit order
        // tests use 1.
        assertEquals(2, next.getIntExtra("fromType", -1));
        // The int id is turned into a string with "" + because the post parameters are strings;
        // the -1 default would look up no order.
        JsonObject info = TestServer.post("/iceberg/order/app/vipCard/pay/info", token,
                "vipCardOrderId", "" + next.getIntExtra("id", -1)).getAsJsonObject("data");
        assertEquals("会员月卡", info.get("itemName").getAsString());
        assertEquals("12.00", info.get("price").getAsString());
    }
}
