package com.hb.wobei.refactor.pay;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.base.CmbH5Activity;
import com.hb.wobei.refactor.main.pay.PayActivity;
import com.hb.wobei.refactor.main.right.CardDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cmbapi.CMBWebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42: CMB H5 paid and Alipay paid both return a benefit order to its card; CMB unpaid just closes. */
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

        choose(pay, 3, 2);
        btn.performClick();
        Intent h5 = TestServer.until(() -> shadowOf(pay).getNextStartedActivity());
        assertEquals(CmbH5Activity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("jsonRequestData").contains("RIGHT" + orderId));
        CmbH5Activity unpaid = Robolectric.buildActivity(CmbH5Activity.class, h5).setup().get();
        TestServer.until(() -> unpaid.isFinishing() ? true : null);
        CMBWebview.setPaidForTest(true);
        try {
            CmbH5Activity paid = Robolectric.buildActivity(CmbH5Activity.class, h5).setup().get();
            assertCard(TestServer.until(() -> shadowOf(paid).getNextStartedActivity()), orderId);
        } finally {
            CMBWebview.setPaidForTest(false);
        }

        choose(pay, 2, 6);
        PayTask.setPaidForTest(true);
        try {
            btn.performClick();
            assertCard(TestServer.until(() -> shadowOf(pay).getNextStartedActivity()), orderId);
        } finally {
            PayTask.setPaidForTest(false);
        }
    }

    private static void choose(PayActivity pay, int row, int paywayId) {
        RecyclerView rv = pay.findViewById(R.id.rvPayWay);
        rv.scrollToPosition(row);
        TestServer.until(() -> rv.getLayoutManager().findViewByPosition(row)).performClick();
        TestServer.until(() -> pay.getPayWayId() == paywayId ? true : null);
    }

    private static void assertCard(Intent next, int orderId) {
        assertEquals(CardDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getIntExtra("id", -1));
        assertTrue(next.getBooleanExtra("first", false));
    }
}
