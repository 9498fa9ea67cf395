/*
 * Runs one benefit order through each way a payment result comes back to the app. The cases are
 * the CMB web page unpaid and paid, Alipay paid, and WeChat paid, cancelled and paid for a goods
 * order. The payment screen is built once, and choose picks each pay way before pay is tapped. The
 * CMB and Alipay libraries are each switched to a paid result for one step only. WeChat results
 * arrive as intents built by fromWeChat, and assertCard is the shared check that the order's card
 * opened as a first view.
 */
package com.hb.wobei.refactor.pay;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alverel.common.persistence.SPUtils;
import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.base.CmbH5Activity;
import com.hb.wobei.refactor.main.home.vip_shop.order.OrderDetailActivity;
import com.hb.wobei.refactor.main.pay.PayActivity;
import com.hb.wobei.refactor.main.right.CardDetailActivity;
import com.hb.wobei.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cmbapi.CMBWebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CMB H5, Alipay and WeChat paid return a benefit order to its card, WeChat paid a goods order to its
 * awaiting-shipment detail; CMB unpaid and WeChat cancelled just close.
 */
@RunWith(RobolectricTestRunner.class)
public class PayReturnTest {
    @Test
    public void paidResultsOpenCardUnpaidCmbCloses() {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "13900000404");
        int orderId = TestServer.post("/iceberg/order/app/create", token, "itemId", "101", "payEntrance", "1")
                .getAsJsonObject("data").get("orderId").getAsInt();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class)
                .putExtra("id", orderId).putExtra("fromType", 1)).setup().get();
        TextView btn = pay.findViewById(R.id.btnPay);
        TestServer.until(() -> btn.getText().toString().contains("禾贝") ? true : null);

        // Row 3 is the CMB choice here: choose waits for pay way id 2, and the tap then starts the
        // CMB page.
        choose(pay, 3, 2);
        btn.performClick();
        Intent h5 = TestServer.until(() -> shadowOf(pay).getNextStartedActivity());
        assertEquals(CmbH5Activity.class.getName(), h5.getComponent().getClassName());
        // The request sent to the CMB page holds RIGHT followed by the order id, e.g. RIGHT57 for
        // order 57.
        assertTrue(h5.getStringExtra("jsonRequestData").contains("RIGHT" + orderId));
        // With the paid flag off, the CMB page only has to finish.
        CmbH5Activity unpaid = Robolectric.buildActivity(CmbH5Activity.class, h5).setup().get();
        TestServer.until(() -> unpaid.isFinishing() ? true : null);
        // The flag is reset in finally so a failed assertion cannot leave it on for later steps or
        // other tests in the same process.
        CMBWebview.setPaidForTest(true);
        try {
            CmbH5Activity paid = Robolectric.buildActivity(CmbH5Activity.class, h5).setup().get();
            assertCard(TestServer.until(() -> shadowOf(paid).getNextStartedActivity()), orderId);
        } finally {
            CMBWebview.setPaidForTest(false);
        }

        // Row 2 gives pay way id 6, which this test pays through Alipay's PayTask with its paid
        // flag on.
        choose(pay, 2, 6);
        PayTask.setPaidForTest(true);
        try {
            btn.performClick();
            assertCard(TestServer.until(() -> shadowOf(pay).getNextStartedActivity()), orderId);
        } finally {
            PayTask.setPaidForTest(false);
        }

        // The WeChat result carries only an error code, so the card for orderId follows from what
        // the earlier payment steps stored; in the WeChat SDK errCode 0 is success and -2 a user
        // cancel.
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(app, 0)).setup().get();
        assertCard(shadowOf(wx).getNextStartedActivity(), orderId);
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(app, -2)).setup().get();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        // With payType -3 and order 77 stored, the same success result goes to the goods order
        // detail instead, with id "77" and orderTag 2.
        SPUtils.INSTANCE.putSP(app, "payType", -3);
        SPUtils.INSTANCE.putSP(app, "currentOrderId", 77);
        WXPayEntryActivity goods = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(app, 0)).setup().get();
        Intent detail = shadowOf(goods).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("77", detail.getStringExtra("id"));
        assertEquals(2, detail.getIntExtra("orderTag", 0));
    }

    /** The pay result as WeChat sends it back: the SDK's own channel, with the token WeChat adds. */
    private static Intent fromWeChat(Application app, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response is written into the bundle the SDK reads back, with the token key and value
        // added beside it.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://pay";
        args.bundle = bundle;
        // send starts the target activity from the application, so the intent under test is the
        // next one recorded by the application's shadow.
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    private static void choose(PayActivity pay, int row, int paywayId) {
        RecyclerView rv = pay.findViewById(R.id.rvPayWay);
        // Scrolling first gives the row a view; findViewByPosition returns null for a row not laid
        // out, and until keeps polling through that null.
        rv.scrollToPosition(row);
        TestServer.until(() -> rv.getLayoutManager().findViewByPosition(row)).performClick();
        // The click only counts once the activity's pay way id changes, e.g. choose(pay, 3, 2)
        // waits for id 2.
        TestServer.until(() -> pay.getPayWayId() == paywayId ? true : null);
    }

    private static void assertCard(Intent next, int orderId) {
        assertEquals(CardDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getIntExtra("id", -1));
        // first must be true on every paid route this test checks.
        assertTrue(next.getBooleanExtra("first", false));
    }
}
