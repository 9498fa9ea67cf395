package com.hb.wobei.refactor.pay;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.pay.PayActivity;
import com.hb.wobei.refactor.main.right.CardDetailActivity;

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

/** J17: a benefit order paid with points behind the pay password opens its card. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    @Test
    public void benefitOrderPaidWithPointsOpensCard() {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "13900000400");
        TestServer.post("/account/cert/v1", token, "name", "王小明", "idCard", "330106199002010407");
        TestServer.post("/account/cert/password/set", token, "payPassword", "123456");
        int orderId = TestServer.post("/iceberg/order/app/create", token, "itemId", "101", "payEntrance", "1")
                .getAsJsonObject("data").get("orderId").getAsInt();

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class)
                .putExtra("id", orderId).putExtra("fromType", 1)).setup().get();
        TextView btn = pay.findViewById(R.id.btnPay);
        TestServer.until(() -> btn.getText().toString().contains("禾贝") ? true : null);
        assertEquals("¥9.9", ((TextView) pay.findViewById(R.id.tvPrice)).getText().toString());

        btn.performClick();
        Dialog sheet = TestServer.until(() -> ShadowDialog.getLatestDialog());
        ViewGroup code = sheet.findViewById(R.id.passCode);
        ((EditText) code.getChildAt(0)).setText("123456");
        Intent next = TestServer.until(() -> shadowOf(pay).getNextStartedActivity());
        assertEquals(CardDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getIntExtra("id", -1));
        assertTrue(next.getBooleanExtra("first", false));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.post("/iceberg/order/app/detail", token, "orderId", "" + orderId).get("success").getAsBoolean());
    }
}
