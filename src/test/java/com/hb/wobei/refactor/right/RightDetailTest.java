/*
 * Robolectric tests of the benefit detail screen. Each test logs in a phone number through
 * TestServer, or in one case only binds the server without a token. It opens the screen with open,
 * which waits until the claim button has text, and drives the claim dialog through confirm.
 * Results are read from the started intents and, for the order, from the server itself through
 * TestServer.post. The last test feeds an edited server reply straight into
 * RightDetailReqDataListener to set both stock fields to zero.
 */
package com.hb.wobei.refactor.right;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity;
import com.hb.wobei.refactor.main.me.vip.BuyVipActivity;
import com.hb.wobei.refactor.main.pay.PayActivity;
import com.hb.wobei.refactor.main.right.CardDetailActivity;
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity;
import com.hb.wobei.refactor.main.right.right_detail.RightDetailReqDataListener;
import com.hb.wobei.refactor.network.RightDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The detail shows the price and the claim button; claiming creates the order on the server and opens the pay page. */
@RunWith(RobolectricTestRunner.class)
public class RightDetailTest {
    @Test
    public void claimCreatesOrderAndOpensPay() {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "13900000301");
        RightDetailActivity act = open("101");
        assertEquals("禾咖啡 美式咖啡兑换券", ((TextView) act.findViewById(R.id.tvTitle)).getText().toString());
        // The price is looked up inside flInclude, so the tvPrice2 in that included layout is the
        // one read.
        assertEquals("¥9.90", ((TextView) act.findViewById(R.id.flInclude).findViewById(R.id.tvPrice2)).getText().toString());
        Intent pay = confirm(act);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // fromType 1 and the order id are the extras the pay page receives.
        assertEquals(1, pay.getIntExtra("fromType", 0));
        // Asks the server for the pay info of the order named in the intent, showing that the
        // claim created an order for this item.
        assertEquals("美式咖啡一杯", TestServer.post("/iceberg/order/app/pay/info", token, "orderId", "" + pay.getIntExtra("id", -1))
                .getAsJsonObject("data").get("itemName").getAsString());
    }

    /** A non-VIP is sent to buy VIP for a member-only benefit; a claimed free benefit turns the button into 去使用 → its card. */
    @Test
    public void memberOnlyGoesToVipAndClaimedGoesToCard() {
        TestServer.login(RuntimeEnvironment.getApplication(), "13900000302");
        RightDetailActivity exclusive = open("102");
        exclusive.findViewById(R.id.tvReceive).performClick();
        // The first tap opens a dialog titled for member-only benefits. confirm then finds it
        // showing and only presses its submit button.
        assertEquals("会员专享", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(BuyVipActivity.class.getName(), confirm(exclusive).getComponent().getClassName());

        // Claims benefit 104 first and keeps the order id; reopening the benefit must then show
        // the claimed state.
        int orderId = confirm(open("104")).getIntExtra("id", -1);
        RightDetailActivity claimed = open("104");
        assertEquals("去使用", ((TextView) claimed.findViewById(R.id.tvReceive)).getText().toString());
        claimed.findViewById(R.id.tvReceive).performClick();
        // No until here: the card page is expected to start directly from the tap, with the same
        // order id.
        Intent card = shadowOf(claimed).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(orderId, card.getIntExtra("id", -1));
    }

    /** Claiming without a token goes to login (4004), not to a pay page. */
    @Test
    public void claimWithoutTokenGoesToLogin() {
        // use binds the server for the app without logging in, so the claim request has no token.
        TestServer.use(RuntimeEnvironment.getApplication());
        assertEquals(VerificationCodeLoginActivity.class.getName(), confirm(open("101")).getComponent().getClassName());
    }

    /** A benefit with no stock at all (none left, none used) shows its person count instead of failing on 0/0. */
    @Test
    public void benefitWithNoStockShowsPersonCount() {
        String token = TestServer.login(RuntimeEnvironment.getApplication(), "13900000303");
        RightDetailActivity act = open("101");
        // Fetches the real detail reply, then zeros leftStock and useStock in it.
        JsonObject reply = TestServer.post("/iceberg/item/app/detail", token, "id", "101", "payEntrance", "1");
        reply.getAsJsonObject("data").addProperty("leftStock", 0);
        reply.getAsJsonObject("data").addProperty("useStock", 0);
        // Hands the edited reply to the listener directly, as the network callback would, so no
        // request is made.
        new RightDetailReqDataListener(act).invoke(new Gson().fromJson(reply, RightDetail.class));
        assertEquals("0人已购", ((TextView) act.findViewById(R.id.tvPerson)).getText().toString());
    }

    private static RightDetailActivity open(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RightDetailActivity.class).putExtra("id", id);
        RightDetailActivity act = Robolectric.buildActivity(RightDetailActivity.class, i).setup().get();
        TextView button = act.findViewById(R.id.tvReceive);
        // Returns only once tvReceive has text, which is the sign that the detail reply has been
        // applied.
        return TestServer.until(() -> button.getText().length() > 0 ? act : null);
    }

    /** Taps the button if no dialog is up yet, confirms the dialog and returns the screen opened. */
    private static Intent confirm(RightDetailActivity act) {
        Dialog d = ShadowDialog.getLatestDialog();
        // isShowing matters: a dialog from an earlier step that has been closed still counts as
        // the latest one, and then the button must be tapped again.
        if (d == null || !d.isShowing()) act.findViewById(R.id.tvReceive).performClick();
        // The dialog is fetched again because the tap may have just created it; btnSubmit confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        return TestServer.until(() -> shadowOf(act).getNextStartedActivity());
    }
}
