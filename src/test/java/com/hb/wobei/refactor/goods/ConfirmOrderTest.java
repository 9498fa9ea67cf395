/*
 * Opens ConfirmOrderActivity for goods id 3 with an address already saved in SP and drives three
 * outcomes. Paying with points through the password pad opens a paid order. Picking the third pay
 * way with an unpaid Alipay result opens an unpaid order. An address in a city listed in the
 * "cities" extra shows the limit notice, and the pay button then does nothing. Order states are
 * read straight from the server with TestServer.post.
 */
package com.hb.wobei.refactor.goods;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.home.vip_shop.order.ConfirmOrderActivity;
import com.hb.wobei.refactor.main.home.vip_shop.order.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirm order and pay for goods (points, unpaid Alipay, no-delivery city). */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {
    @Test
    public void payWithPointsOpensPaidOrder() {
        Application app = RuntimeEnvironment.getApplication();
        // payer, not login: paying with points needs the certified account and the pay password
        // 123456 typed below.
        String token = TestServer.payer(app, "13900000601");
        // The address is created on the server first, so address_id in SP names a real record;
        // data holds the new id.
        String addressId = TestServer.post("/iceberg/goods/order/app/add/address", token, "provinceId", "330000", "cityId", "330100",
                "areaId", "330106", "address", "文三路1号", "mobile", "13900000601", "name", "王小丽", "orderId", "").get("data").getAsString();
        // The page reads the saved address from these SP keys.
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("user_address", "文三路1号").putString("user_pca", "浙江省杭州市西湖区")
                .putString("user_name", "王小丽").putString("user_phone", "13900000601").putString("address_id", addressId)
                .putString("pcaId", "330000-330100-330106").commit();

        // cityIds lists only 310100, while the saved pcaId's city part is 330100, so this order is
        // not blocked; limitedCityBlocksPay covers the blocked case.
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent(app, ConfirmOrderActivity.class)
                .putExtra("id", 3).putExtra("name", "有机大米5kg").putExtra("classId", "dont_add").putExtra("class", "dont_add")
                .putExtra("cities", "{\"provinceIds\":[],\"cityIds\":[310100],\"areaIds\":[]}")).setup().get();
        TextView pay = confirm.findViewById(R.id.tvPay);
        // The button text depends on the server's goods answer, so it is polled until the points
        // label 禾贝 appears.
        TestServer.until(() -> pay.getText().toString().contains("禾贝") ? true : null);
        // The phone keeps its first three and last four digits: 13900000601 gives 139****0601.
        assertEquals("王小丽 139****0601", ((TextView) confirm.findViewById(R.id.tvPersonInfo)).getText().toString());

        pay.performClick();
        // The pad is a dialog. Typing six digits into its first input is enough to submit, with no
        // confirm click.
        Dialog pad = TestServer.until(ShadowDialog::getLatestDialog);
        ((EditText) ((ViewGroup) pad.findViewById(R.id.passCode)).getChildAt(0)).setText("123456");
        Intent next = TestServer.until(() -> shadowOf(confirm).getNextStartedActivity());
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // Paid by points, the order page opens with orderTag 2 and the server reports status 80.
        // The unpaid case below gives 1 and 10.
        assertEquals(2, next.getIntExtra("orderTag", 0));
        assertEquals(80, TestServer.post("/iceberg/goods/order/app/order/detail", token, "orderId", next.getStringExtra("id"))
                .getAsJsonObject("data").get("status").getAsInt());
    }

    /** Alipay answers unpaid: the order the pay call created opens as awaiting payment. */
    @Test
    public void unpaidAlipayOpensPendingOrder() {
        Application app = RuntimeEnvironment.getApplication();
        // login only: unlike the points case, no certification or pay password is set up.
        String token = TestServer.login(app, "13900000609");
        String addressId = TestServer.post("/iceberg/goods/order/app/add/address", token, "provinceId", "330000", "cityId", "330100",
                "areaId", "330106", "address", "文三路9号", "mobile", "13900000609", "name", "钱七").get("data").getAsString();
        // Only the street, the address id and the region ids are stored; user_name, user_pca and
        // user_phone stay unset.
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("user_address", "文三路9号").putString("address_id", addressId)
                .putString("pcaId", "330000-330100-330106").commit();
        // Neither the name nor the cities extra is passed here.
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent(app, ConfirmOrderActivity.class)
                .putExtra("id", 3).putExtra("classId", "dont_add")).setup().get();
        RecyclerView ways = confirm.findViewById(R.id.rvPayWay);
        // Waits until the list has bound four pay ways before the screen is resized.
        TestServer.until(() -> ways.getChildCount() == 4 ? true : null);
        View screen = confirm.getWindow().getDecorView(); // a taller screen leaves room below the list: it still lays out every way
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 640);
        assertEquals(4, ways.getChildCount());
        // getChildAt counts laid-out children, so index 2 means the third way only because all
        // four rows are laid out.
        ways.getChildAt(2).performClick();
        TextView pay = confirm.findViewById(R.id.tvPay);
        shadowOf(getMainLooper()).idle(); // the rows rebind; the ticked Alipay row keeps the price on the button
        // With Alipay ticked, the button shows the price, not the points label of the first case.
        assertEquals("立即支付（¥ 59.00）", pay.getText().toString());
        pay.performClick();
        // Even unpaid, the pay call created an order, and its detail page opens.
        Intent next = TestServer.until(() -> shadowOf(confirm).getNextStartedActivity());
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("orderTag", 0));
        assertEquals(10, TestServer.post("/iceberg/goods/order/app/order/detail", token, "orderId", next.getStringExtra("id"))
                .getAsJsonObject("data").get("status").getAsInt());
    }

    /** A saved address in a city the goods is not sent to shows the notice, and paying does nothing. */
    @Test
    public void limitedCityBlocksPay() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "13900000608");
        // This pcaId's city part, 310100, is the one listed in cityIds below.
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("user_address", "南京路1号").putString("user_pca", "上海市黄浦区")
                .putString("user_name", "张三").putString("user_phone", "13900000608").putString("address_id", "1").putString("pcaId", "310000-310100-310101").commit();
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent(app, ConfirmOrderActivity.class)
                .putExtra("id", 3).putExtra("classId", "dont_add").putExtra("cities", "{\"provinceIds\":[],\"cityIds\":[310100],\"areaIds\":[]}")).setup().get();
        // Checked right after setup, with no polling.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.flLimitCities).getVisibility());
        // The notice starts with 上海, the same text that user_pca begins with.
        assertTrue(((TextView) confirm.findViewById(R.id.tvBannedInfo)).getText().toString().startsWith("该商品暂不支持上海"));
        TextView pay = confirm.findViewById(R.id.tvPay);
        // Waits for the button to be ready, as in the first case, so the click below is a real
        // attempt.
        TestServer.until(() -> pay.getText().toString().contains("禾贝") ? true : null);
        pay.performClick();
        // Two seconds of looper time pass, and neither the password pad nor any toast appears.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
