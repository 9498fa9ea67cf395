/*
 * Tests the me tab of HomeActivity against the server for two users: one who is not a VIP, and one
 * who bought a VIP card and took a benefit card. Both tests go through openMeTab, which stores
 * tabNum, selects the tab and waits until a given header view shows the expected text. They also
 * use next, which waits for a started screen of a given class. What the tab writes back into the
 * "sp" preferences (phone, vip, date) is checked alongside the views.
 */
package com.hb.wobei.refactor.me;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.me.info.PersonalInfoActivity;
import com.hb.wobei.refactor.main.me.msg_center.MessageCenterActivity;
import com.hb.wobei.refactor.main.me.vip.BuyVipActivity;
import com.hb.wobei.refactor.main.right.CardDetailActivity;
import com.hb.wobei.refactor.main.start.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab shows the signed-in user's header from the server, stores SP phone/vip/date and opens the screens it links. */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {
    @Test
    public void headerLoadsAndNameOpensPersonalInfo() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "13900000700");
        // Waits until the user name shows the nickname the server holds for this account.
        HomeActivity home = openMeTab(app, R.id.tvUserName, "h0700");
        SharedPreferences sp = app.getSharedPreferences("sp", Context.MODE_PRIVATE);
        assertEquals("1000", ((TextView) home.findViewById(R.id.tvHeBei)).getText().toString());
        assertEquals("13900000700", sp.getString("phone", ""));
        // The default is true, so reading false proves the tab stored false rather than nothing.
        assertFalse(sp.getBoolean("vip", true));
        // A non-VIP still sees the open-membership button.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvLiJiKaiTong).getVisibility());
        assertTrue(home.findViewById(R.id.ivSettings).getGlobalVisibleRect(new Rect())); // beside the badged 消息, on screen

        home.findViewById(R.id.tvEdit).performClick();
        // The edit link passes the current name to the personal info screen.
        assertEquals("h0700", next(home, PersonalInfoActivity.class).getStringExtra("name"));
    }

    /** A VIP's header shows the end date, links to renewal and hands the date to the message centre; a card taken shows in the strip. */
    @Test
    public void vipHeaderAndCardStrip() {
        Application app = RuntimeEnvironment.getApplication();
        // This token buys a VIP card paid by score with pay password "123456" just below.
        String token = TestServer.payer(app, "13900000701");
        String order = TestServer.post("/iceberg/order/app/vipCard/create", token, "vipCardId", "1", "vipCardPriceConfigId", "1")
                .getAsJsonObject("data").get("vipCardOrderId").getAsString();
        TestServer.post("/iceberg/order/app/vipCard/pay/score", token, "orderId", order, "payPwd", "123456");
        // Takes benefit item 104; the card strip must later open its order id.
        String card = TestServer.post("/iceberg/order/app/create", token, "itemId", "104", "payEntrance", "1")
                .getAsJsonObject("data").get("orderId").getAsString();
        // Removing "00:00:00" from dueTime leaves the date followed by a trailing space, the exact
        // form the header text and the extras carry.
        String date = TestServer.post("/account/app/user/mine/select", token).getAsJsonObject("data")
                .get("dueTime").getAsString().replace("00:00:00", "");

        // The header shows the date after its label; the test waits on that full text.
        HomeActivity home = openMeTab(app, R.id.tvYouXiaoQi, "有效期至 " + date);
        SharedPreferences sp = app.getSharedPreferences("sp", Context.MODE_PRIVATE);
        assertTrue(sp.getBoolean("vip", false));
        assertEquals(date, sp.getString("date", ""));
        // A VIP no longer sees the open-membership button.
        assertEquals(View.GONE, home.findViewById(R.id.tvLiJiKaiTong).getVisibility());

        home.findViewById(R.id.tvYouXiaoQi).performClick();
        // The validity tap opens BuyVipActivity in renewal mode with the date.
        Intent renew = next(home, BuyVipActivity.class);
        assertTrue(renew.getBooleanExtra("is_renew", false));
        assertEquals(date, renew.getStringExtra("validity"));
        home.findViewById(R.id.ivMessage).performClick();
        // The message icon passes the due date on to the message centre.
        assertEquals(date, next(home, MessageCenterActivity.class).getStringExtra("dueTime"));

        RecyclerView strip = home.findViewById(R.id.refreshMe).findViewById(R.id.rvArea); // the home tab has an rvArea too
        // Waits only for an adapter to be set, then lays the strip out so its holders exist.
        TestServer.until(() -> strip.getAdapter());
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 600);
        // One card taken means one item in the strip.
        assertEquals(1, strip.getAdapter().getItemCount());
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row opens the card detail by the order id, sent as an int extra.
        assertEquals(Integer.parseInt(card), next(home, CardDetailActivity.class).getIntExtra("id", 0));
    }

    private static HomeActivity openMeTab(Application app, int id, String shown) {
        // tabNum is written before home is created. The tab is then selected by index 3, which is
        // the fourth tab counting from zero.
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("tabNum", "4").commit();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ((TabLayout) home.findViewById(R.id.tabHome)).getTabAt(3).select();
        TestServer.until(() -> {
            TextView v = home.findViewById(id);
            // contentEquals compares against whatever CharSequence the TextView holds, spans
            // included.
            return v != null && shown.contentEquals(v.getText()) ? v : null;
        });
        return home;
    }

    /**
     * getNextStartedActivity removes each intent it returns, so screens of other classes started
     * in between are dropped while waiting for the wanted one.
     */
    private static Intent next(Activity from, Class<?> screen) {
        return TestServer.until(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            return i != null && screen.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
    }
}
