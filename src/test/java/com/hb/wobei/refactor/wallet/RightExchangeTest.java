/*
 * Tests privilege card vouchers against the test server. Setup goes through server calls only: a
 * payer creates a throne order for combo 11 and pays it with points and the pay password, which
 * yields three vouchers. The test then opens the voucher screen, follows "去兑换" into the benefit
 * list, exchanges the first benefit through the confirm dialog and expects CardDetailActivity with
 * "first" set. Back on the server, one voucher is gone and the card's id resolves to an order.
 */
package com.hb.wobei.refactor.wallet;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.me.exchange.RightExchangeActivity;
import com.hb.wobei.refactor.main.me.exchange.RightExchangeListActivity;
import com.hb.wobei.refactor.main.right.CardDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A bought privilege card shows as a voucher; "去兑换" lists its benefits; "兑换" spends one voucher for a card. */
@RunWith(RobolectricTestRunner.class)
public class RightExchangeTest {
    @Test
    public void voucherExchangedForBenefitCard() {
        Application app = RuntimeEnvironment.getApplication();
        // payer gives a user whose pay password is Wallet.PAY_PWD, which the score payment below
        // needs.
        String token = TestServer.payer(app, "13900000500");
        String order = TestServer.post("/iceberg/app/throne/createThroneOrder", token, "throneId", "1", "isBuyVip", "1",
                "throneComboId", "11").getAsJsonObject("data").get("throneOrderId").getAsString();
        // The order is paid with points; the vouchers exist only after this call.
        TestServer.post("/iceberg/app/throne/pay/score", token, "orderId", order, "payPwd", Wallet.PAY_PWD);

        RightExchangeActivity vouchers = Robolectric.setupActivity(RightExchangeActivity.class);
        View row = Wallet.row(vouchers.findViewById(R.id.rvRight), 0);
        // x3 is the voucher count after the purchase; it becomes x2 below once one is spent.
        assertEquals("美食特权兑换券x3", Wallet.text(row, R.id.tv1));
        row.findViewById(R.id.vGathering).performClick();
        // The list screen is started by the click itself, so its intent is read once without
        // waiting.
        Intent next = shadowOf(vouchers).getNextStartedActivity();
        assertEquals(RightExchangeListActivity.class.getName(), next.getComponent().getClassName());

        RightExchangeListActivity list = Robolectric.buildActivity(RightExchangeListActivity.class, next).setup().get();
        Wallet.row(list.findViewById(R.id.rvRightExchange), 0).findViewById(R.id.tvDuiHuan).performClick();
        // btnSubmit on the latest dialog confirms the exchange.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        // The card screen starts only after the exchange request returns, so its intent is waited
        // for.
        Intent card = TestServer.until(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(CardDetailActivity.class.getName(), card.getComponent().getClassName());
        assertTrue(card.getBooleanExtra("first", false));

        // The voucher count is read back from the server, not from the screen.
        JsonObject left = TestServer.post("/iceberg/app/throne/mine/getMyThroneCombo", token, "status", "1")
                .getAsJsonObject("data").getAsJsonArray("results").get(0).getAsJsonObject();
        assertEquals("美食特权兑换券x2", left.get("name").getAsString());
        // The card's "id" extra is an order id; the server's success flag shows it exists.
        JsonObject detail = TestServer.post("/iceberg/order/app/detail", token, "orderId", "" + card.getIntExtra("id", -1));
        assertTrue(detail.get("success").getAsBoolean());
    }
}
