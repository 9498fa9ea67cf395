/*
 * Opens the membership-life screen for a non-member and waits for the membership card offer to
 * show. It then ticks the card, buys, and follows the payment screen that starts. The privilege
 * order this creates is read back from the server by the id in the intent, so the price checked is
 * the one stored on the order.
 */
package com.hb.wobei.refactor.pay;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.pay.PayActivity;
import com.hb.wobei.refactor.main.viplife.RightVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A non-member ticks the membership card, buys the first privilege pack and lands on its payment. */
@RunWith(RobolectricTestRunner.class)
public class VipLifeBuyTest {
    @Test
    public void buyPackWithMembershipOpensPay() {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "13900000403");
        RightVipActivity vip = Robolectric.setupActivity(RightVipActivity.class);
        // Two polls: the first waits for tvName to be found at all, the second for its text to
        // start with 悦享会员月卡.
        TextView name = TestServer.until(() -> vip.findViewById(R.id.tvName));
        TestServer.until(() -> name.getText().toString().startsWith("悦享会员月卡") ? true : null);

        // Tapping the card frame ticks the membership before buying; the 31.90 checked below is
        // the order price with it ticked.
        vip.findViewById(R.id.clFrame).performClick();
        vip.findViewById(R.id.tvBuy).performClick();
        Intent next = TestServer.until(() -> shadowOf(vip).getNextStartedActivity());
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromVipLife", false));
        JsonObject order = TestServer.post("/iceberg/app/throne/getThroneOrderDetail", token,
                "orderId", "" + next.getIntExtra("id", -1)).getAsJsonObject("data");
        assertEquals("31.90", order.get("price").getAsString());
    }
}
