/*
 * Creates a privilege order that includes the membership card through the server, opens its
 * payment screen in the privilege flow and checks the two rows it lists. Pressing back asks
 * whether to give the order up. Confirming must close the screen and cancel the order on the
 * server.
 */
package com.hb.wobei.refactor.pay;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** A privilege order: the rows show the packs bought; giving the order up cancels it and leaves the screen. */
@RunWith(RobolectricTestRunner.class)
public class PayExitTest {
    @Test
    public void privilegeOrderShownThenGivenUp() {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "13900000405");
        // isBuyVip 1 puts the membership card into the order, which is why two rows are expected,
        // the card first.
        String orderId = TestServer.post("/iceberg/app/throne/createThroneOrder", token, "throneId", "1",
                "throneComboId", "11", "isBuyVip", "1").getAsJsonObject("data").get("throneOrderId").getAsString();
        // The server returns the order id as a string while the screen reads an int extra, hence
        // the parse.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class)
                .putExtra("id", Integer.parseInt(orderId)).putExtra("fromVipLife", true)).setup().get();
        RecyclerView rows = pay.findViewById(R.id.rvSelectItems);
        TestServer.until(() -> rows.getChildCount() == 2 ? true : null);
        assertEquals("悦享会员月卡（非会员必选）", ((TextView) rows.getChildAt(0).findViewById(R.id.tvRowName)).getText().toString());
        assertEquals("美食特权包（特权兑换卡x3）", ((TextView) rows.getChildAt(1).findViewById(R.id.tvRowName)).getText().toString());

        pay.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("是否放弃订单？", ((TextView) exit.findViewById(R.id.tvMain)).getText().toString());
        exit.findViewById(R.id.btnYes).performClick();
        TestServer.until(() -> pay.isFinishing() ? true : null);
        // A second cancel answers code 1044 rather than succeeding, which the test takes as the
        // order having been cancelled already by the dialog.
        assertEquals("1044", TestServer.post("/iceberg/app/throne/throneCancel", token, "orderId", orderId).get("code").getAsString());
    }
}
