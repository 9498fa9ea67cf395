/*
 * Drives the goods order screens under Robolectric against TestServer. Each test makes a fresh
 * buyer with buyer, creates an order with order, works one or more activities, and then checks the
 * order on the server through detail. buyer must run before order, because order reads the address
 * id that buyer wrote to the "sp" preferences. Each test uses its own phone and id card, so a
 * buyer's order list holds only that test's order. Pages do not launch the activities they start:
 * a test reads the started Intent from the shadow and builds the next activity from it.
 */
package com.hb.wobei.refactor.goods;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.home.vip_shop.order.AppRefundActivity;
import com.hb.wobei.refactor.main.home.vip_shop.order.GoodNoteActivity;
import com.hb.wobei.refactor.main.home.vip_shop.order.MyOrderActivity;
import com.hb.wobei.refactor.main.home.vip_shop.order.MyOrderFragment;
import com.hb.wobei.refactor.main.home.vip_shop.order.OrderDetailActivity;
import com.hb.wobei.refactor.main.home.vip_shop.order.RefundResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A goods order's note, the order list, paying a pending order from its detail, and a refund. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    /**
     * Robolectric's application, used both for the "sp" preferences and for TestServer login.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A certified user with pay password 123456 and an address (kept in SP as the address page keeps it); gives the token. */
    private String buyer(String phone, String idCard) {
        // The token from login authorises every later post for this buyer.
        String token = TestServer.login(app, phone);
        TestServer.post("/account/cert/v1", token, "name", "赵小云", "idCard", idCard);
        TestServer.post("/account/cert/password/set", token, "payPassword", "123456");
        // The new address id comes back as the response's data string and is saved below, so order
        // and the order pages can send it.
        String addressId = TestServer.post("/iceberg/goods/order/app/add/address", token, "provinceId", "330000", "cityId", "330100",
                "areaId", "330106", "address", "文三路3号", "mobile", phone, "name", "赵小云").get("data").getAsString();
        // commit writes synchronously, so the address is already stored when order reads it right
        // after this method returns.
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("user_address", "文三路3号").putString("user_pca", "浙江省杭州市")
                .putString("user_name", "赵小云").putString("user_phone", phone).putString("address_id", addressId).putString("pcaId", "330000-330100-330106").commit();
        return token;
    }

    /** An order of goods 3 for the buyer, paid with points or left unpaid; gives its id. */
    private String order(String token, boolean paid) {
        // Falls back to an empty string if buyer has not stored an address.
        String addressId = app.getSharedPreferences("sp", Context.MODE_PRIVATE).getString("address_id", "");
        // The paid branch pays with the pay password that buyer set and an empty orderId. The
        // unpaid branch only creates the order. Both read the id from data.orderId.
        return paid ? TestServer.post("/iceberg/goods/order/app/pay/score", token, "goodsId", "3", "addressId", addressId, "payPwd", "123456", "orderId", "")
                .getAsJsonObject("data").get("orderId").getAsString()
                : TestServer.post("/iceberg/goods/order/app/createOrder/score", token, "goodsId", "3", "addressId", addressId).getAsJsonObject("data").get("orderId").getAsString();
    }

    /**
     * Returns the order's data object. The tests read its "remarks" and "status" fields.
     */
    private static JsonObject detail(String token, String orderId) {
        return TestServer.post("/iceberg/goods/order/app/order/detail", token, "orderId", orderId).getAsJsonObject("data");
    }

    @Test
    public void noteIsStoredOnTheOrder() {
        String token = buyer("13900000603", "330106199006020610");
        String orderId = order(token, false);
        // The note page takes the order id in the "id" extra.
        GoodNoteActivity note = Robolectric.buildActivity(GoodNoteActivity.class, new Intent().putExtra("id", orderId)).setup().get();
        ((EditText) note.findViewById(R.id.etNote)).setText("放门卫室");
        note.findViewById(R.id.btnComplete).performClick();
        // The supplier returns null until the saved remark matches, so until keeps polling the
        // server rather than failing on the first read.
        TestServer.until(() -> detail(token, orderId).get("remarks").getAsString().equals("放门卫室") ? true : null);
    }

    @Test
    public void orderListOpensDetailByState() {
        String token = buyer("13900000604", "330106199006030616");
        String orderId = order(token, true);
        MyOrderActivity list = Robolectric.setupActivity(MyOrderActivity.class);
        // Searches the activity's fragments for the MyOrderFragment with index argument 1 that has
        // a view and exactly one row. Null means the list has not loaded yet.
        RecyclerView rv = TestServer.until(() -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments())
                if (f instanceof MyOrderFragment && f.getArguments().getInt("index") == 1 && f.getView() != null) {
                    RecyclerView r = f.getView().findViewById(R.id.rvMyOrder);
                    if (r.getChildCount() == 1) return r;
                }
            return null;
        });
        assertEquals("待发货", ((TextView) rv.getChildAt(0).findViewById(R.id.tvState)).getText().toString());
        rv.getChildAt(0).performClick();
        Intent next = TestServer.until(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("id"));
        // The row of the paid order opens the detail page with orderTag 2.
        assertEquals(2, next.getIntExtra("orderTag", 0));
    }

    @Test
    public void pendingOrderPaidFromDetail() {
        String token = buyer("13900000605", "330106199006040611");
        String orderId = order(token, false);
        // An unpaid order's detail is opened with orderTag 1.
        OrderDetailActivity page = Robolectric.buildActivity(OrderDetailActivity.class, new Intent()
                .putExtra("id", orderId).putExtra("orderTag", 1)).setup().get();
        TextView pay = page.findViewById(R.id.tvPay);
        // Waits until the detail has loaded and filled in the pay label.
        TestServer.until(() -> pay.getText().toString().contains("禾贝") ? true : null);
        RecyclerView ways = page.findViewById(R.id.rvPayWay);
        // The third pay way switches the label to a cash price. Idling the main looper runs the
        // posted update before the label is read.
        ways.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("立即支付（¥ 59.00）", pay.getText().toString());
        // Switches back to the first pay way before paying.
        ways.getChildAt(0).performClick();
        pay.performClick();
        Dialog pad = TestServer.until(ShadowDialog::getLatestDialog);
        // The pad's passCode container holds the EditText as its first child. Setting six digits
        // submits the code without any button click.
        EditText code = (EditText) ((ViewGroup) pad.findViewById(R.id.passCode)).getChildAt(0);
        code.setText("654321");
        // Waits for a dialog other than the pad, which is the error dialog.
        Dialog wrong = TestServer.until(() -> ShadowDialog.getLatestDialog() != pad ? ShadowDialog.getLatestDialog() : null);
        assertEquals("支付密码错误，请重新输入", ((TextView) wrong.findViewById(R.id.tvContent)).getText().toString());
        // A wrong password leaves the order's status at the value it had when created.
        assertEquals(10, detail(token, orderId).get("status").getAsInt());
        wrong.findViewById(R.id.tvDone).performClick();
        // The same field is reused after the error is dismissed, so the pad stays open.
        code.setText("123456");
        // A correct code starts the next activity with orderTag 2, and the server status then
        // reads 80.
        Intent next = TestServer.until(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(2, next.getIntExtra("orderTag", 0));
        assertEquals(80, detail(token, orderId).get("status").getAsInt());
    }

    @Test
    public void refundAppliedFromShippingOrder() {
        String token = buyer("13900000606", "330106199006050617");
        String orderId = order(token, true);
        // A paid order's detail is opened with orderTag 2.
        OrderDetailActivity page = Robolectric.buildActivity(OrderDetailActivity.class, new Intent()
                .putExtra("id", orderId).putExtra("orderTag", 2)).setup().get();
        TextView refund = page.findViewById(R.id.tvRefund);
        // Waits for the loaded refund button label before clicking it.
        TestServer.until(() -> "退款".equals(refund.getText().toString()) ? true : null);
        assertTrue(page.findViewById(R.id.ivImg).isShown());
        refund.performClick();
        // The refund page is built from the Intent that the detail page started.
        AppRefundActivity apply = Robolectric.buildActivity(AppRefundActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("¥ 59.00", ((TextView) apply.findViewById(R.id.tvRefundPrice)).getText().toString());
        ((EditText) apply.findViewById(R.id.etReason)).setText("不想要了");
        apply.findViewById(R.id.btnCommit).performClick();
        // Committing starts the result page and changes the server status to 15.
        Intent next = TestServer.until(() -> shadowOf(apply).getNextStartedActivity());
        assertEquals(RefundResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(15, detail(token, orderId).get("status").getAsInt());
        RefundResultActivity result = Robolectric.buildActivity(RefundResultActivity.class, next).setup().get();
        assertEquals("申请已提交", ((TextView) result.findViewById(R.id.tvBig)).getText().toString());
        // Closing the result page is expected to relabel the detail page's refund button and leave
        // the apply page finishing.
        result.findViewById(R.id.ivBack).performClick();
        TestServer.until(() -> "退款中".equals(refund.getText().toString()) ? true : null);
        assertTrue(apply.isFinishing());
    }
}
