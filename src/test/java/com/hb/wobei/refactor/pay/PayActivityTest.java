/*
 * Pays a benefit order from the payment screen with points, once with the right pay password and
 * once with a wrong one. Both tests use openAndType, which signs the user up, certifies them, sets
 * pay password 123456, creates the order through the server and types the password into the sheet.
 * It leaves the token and the order id in fields for the assertions that follow. JUnit builds a
 * fresh instance for each test, so these fields never carry from one test to the other.
 */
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

/** A benefit order paid with points behind the pay password opens its card; a wrong password pays nothing. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private String token;
    private int orderId;

    @Test
    public void benefitOrderPaidWithPointsOpensCard() {
        PayActivity pay = openAndType("13900000400", "330106199002010407", "123456");
        Intent next = TestServer.until(() -> shadowOf(pay).getNextStartedActivity());
        assertEquals(CardDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getIntExtra("id", -1));
        assertTrue(next.getBooleanExtra("first", false));
        assertTrue(ShadowToast.showedToast("支付成功"));
        // Success from the order detail call is how the paid state is checked on the server; in
        // the wrong-password test the same call answers 1045 instead.
        assertTrue(TestServer.post("/iceberg/order/app/detail", token, "orderId", "" + orderId).get("success").getAsBoolean());
    }

    @Test
    public void wrongPasswordAsksAgainAndLeavesOrderUnpaid() {
        PayActivity pay = openAndType("13900000406", "330106199002010415", "654321");
        // The password sheet is itself a dialog, so the latest dialog counts only once it has a
        // tvContent view, which the error dialog has.
        Dialog again = TestServer.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvContent) != null ? ShadowDialog.getLatestDialog() : null);
        assertEquals("支付密码错误，请重新输入", ((TextView) again.findViewById(R.id.tvContent)).getText().toString());
        // tvDone dismisses the error; the order is then checked to still be unpaid and no screen
        // to have opened.
        again.findViewById(R.id.tvDone).performClick();
        assertEquals("1045", TestServer.post("/iceberg/order/app/detail", token, "orderId", "" + orderId).get("code").getAsString());
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
    }

    /** Signs up a certified user with pay password 123456, opens the payment of a 9.90 benefit and types pwd. */
    private PayActivity openAndType(String phone, String idCard, String pwd) {
        Application app = RuntimeEnvironment.getApplication();
        token = TestServer.login(app, phone);
        TestServer.post("/account/cert/v1", token, "name", "王小明", "idCard", idCard);
        TestServer.post("/account/cert/password/set", token, "payPassword", "123456");
        orderId = TestServer.post("/iceberg/order/app/create", token, "itemId", "101", "payEntrance", "1")
                .getAsJsonObject("data").get("orderId").getAsInt();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class)
                .putExtra("id", orderId).putExtra("fromType", 1)).setup().get();
        TextView btn = pay.findViewById(R.id.btnPay);
        // Waits until the pay button's text contains 禾贝 before reading the price or clicking, so
        // both act on the loaded order.
        TestServer.until(() -> btn.getText().toString().contains("禾贝") ? true : null);
        assertEquals("¥9.9", ((TextView) pay.findViewById(R.id.tvPrice)).getText().toString());
        btn.performClick();
        // The latest dialog after the click is the password sheet; passCode's first child is the
        // field that takes the digits.
        Dialog sheet = TestServer.until(() -> ShadowDialog.getLatestDialog());
        ViewGroup code = sheet.findViewById(R.id.passCode);
        ((EditText) code.getChildAt(0)).setText(pwd);
        // No confirm tap follows; the tests rely on setting the six digits to submit the payment
        // by itself.
        return pay;
    }
}
