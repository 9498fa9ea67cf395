/*
 * Checks the card package twice for the same user. The first time there are no orders, and the
 * empty state's button only finishes the screen. The second time follows an order created directly
 * through the server, and the list shows it. The order id and coupon code fetched from the server
 * are the expected values for the row's intent and for what the detail screen copies to the
 * clipboard.
 */
package com.hb.wobei.refactor.pay;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.me.card.MyCardActivity;
import com.hb.wobei.refactor.main.right.CardDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An empty card package's 去逛逛 leaves for home; the package lists a card; its row opens the card detail, whose code can be copied. */
@RunWith(RobolectricTestRunner.class)
public class CardPackageTest {
    @Test
    public void cardRowOpensDetailAndCopiesCode() {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "13900000401");
        MyCardActivity empty = Robolectric.setupActivity(MyCardActivity.class);
        TestServer.until(() -> empty.findViewById(R.id.flEmpty).isShown() ? true : null);
        empty.findViewById(R.id.tvGoToTaoCard).performClick();
        // Leaving for home is done by finishing this screen and not by starting another, so both
        // conditions must hold.
        assertTrue(empty.isFinishing() && shadowOf(empty).getNextStartedActivity() == null);
        // Item 104 is ordered through the server rather than the UI, and its couponCode is fetched
        // so the copy step has a known value to compare.
        int orderId = TestServer.post("/iceberg/order/app/create", token, "itemId", "104", "payEntrance", "1")
                .getAsJsonObject("data").get("orderId").getAsInt();
        String code = TestServer.post("/iceberg/order/app/detail", token, "orderId", "" + orderId)
                .getAsJsonObject("data").get("couponCode").getAsString();

        // A new activity instance is needed: the first one loaded its list before the order
        // existed and has already finished.
        MyCardActivity cards = Robolectric.setupActivity(MyCardActivity.class);
        RecyclerView rv = cards.findViewById(R.id.rvCard);
        TestServer.until(() -> rv.getChildCount() > 0 ? true : null);
        assertEquals("电影票立减10元", ((TextView) rv.getChildAt(0).findViewById(R.id.tvItemName)).getText().toString());
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(cards).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getIntExtra("id", -1));

        CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, next).setup().get();
        TextView name = detail.findViewById(R.id.tvName);
        // The copy is tried only after the name has filled in, which the test takes as the detail
        // having loaded.
        TestServer.until(() -> name.getText().length() > 0 ? true : null);
        detail.findViewById(R.id.tvCopy).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast("已复制"));
    }
}
