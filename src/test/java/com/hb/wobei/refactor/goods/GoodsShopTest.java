/*
 * Robolectric tests of the member shop. Each test logs in its own phone number through TestServer,
 * builds a real activity and polls with TestServer.until; the lambdas return null while the screen
 * is not ready. The first test walks from the shop list with id 2, through a pull-to-refresh, a
 * product tap, the product page and its dialog, to the confirm-order intent, checking the extras
 * handed on. The second checks the spec rule on product 1 before the confirm page.
 */
package com.hb.wobei.refactor.goods;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.home.vip_shop.ProductDetailsActivity;
import com.hb.wobei.refactor.main.home.vip_shop.VipShopActivity;
import com.hb.wobei.refactor.main.home.vip_shop.VipShopFragment;
import com.hb.wobei.refactor.main.home.vip_shop.order.ConfirmOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Member goods shop, product detail and its spec rule, up to the confirm page. */
@RunWith(RobolectricTestRunner.class)
public class GoodsShopTest {
    @Test
    public void shopListToProductToConfirmOrder() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "13900000600");
        VipShopActivity shop = Robolectric.buildActivity(VipShopActivity.class, new Intent().putExtra("id", 2)).setup().get();
        // The shop screen holds several VipShopFragments. Only the one whose id argument is 2 and
        // whose list already shows two rows is returned.
        RecyclerView list = TestServer.until(() -> {
            for (Fragment f : shop.getSupportFragmentManager().getFragments())
                if (f instanceof VipShopFragment && f.getArguments().getInt("id") == 2 && f.getView() != null) {
                    RecyclerView rv = f.getView().findViewById(R.id.rvVipShop);
                    if (rv.getChildCount() == 2) return rv;
                }
            return null;
        });
        TextView rice = list.getChildAt(1).findViewById(R.id.tvTitle);
        assertEquals("有机大米5kg", rice.getText().toString());
        // pulled to refresh, the list keeps its rows through a layout pass while the request is out
        View refresh = (View) list.getParent();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        list.requestLayout();
        // Measuring at the current size and laying out at the same bounds forces a layout pass
        // without a resize.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        // Clicking the second row must open the product with id 3, read from the next started
        // activity.
        Intent detail = TestServer.until(() -> shadowOf(shop).getNextStartedActivity());
        assertEquals(3, detail.getIntExtra("id", -1));

        ProductDetailsActivity pd = Robolectric.buildActivity(ProductDetailsActivity.class, detail).setup().get();
        // Returns true or null because until waits for a non-null value. A non-empty product name
        // is the sign that the detail has loaded.
        TestServer.until(() -> ((TextView) pd.findViewById(R.id.tvProductName)).length() > 0 ? true : null);
        pd.findViewById(R.id.tvPay).performClick();
        Dialog offer = TestServer.until(ShadowDialog::getLatestDialog);
        // Pressing btnCancel still goes on to the confirm page, which is checked next.
        offer.findViewById(R.id.btnCancel).performClick();
        Intent confirm = TestServer.until(() -> shadowOf(pd).getNextStartedActivity());
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(3, confirm.getIntExtra("id", -1));
        assertEquals("有机大米5kg", confirm.getStringExtra("name"));
        // This goods has no spec, so classId carries the fixed value "dont_add".
        assertEquals("dont_add", confirm.getStringExtra("classId"));
    }

    /** A goods with specs is not ordered before a spec is chosen; a sold-out spec can't be chosen; the chosen one goes on. */
    @Test
    public void specMustBeChosenAndInStock() {
        TestServer.login(RuntimeEnvironment.getApplication(), "13900000607");
        ProductDetailsActivity pd = Robolectric.buildActivity(ProductDetailsActivity.class, new Intent().putExtra("id", 1)).setup().get();
        RecyclerView specs = pd.findViewById(R.id.rvClasses);
        TestServer.until(() -> specs.getChildCount() == 2 ? true : null);
        pd.findViewById(R.id.tvPay).performClick();
        // idleFor advances the main looper's clock by a second, so delayed posts triggered by the
        // tap run before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Paying with no spec chosen leaves viewGrey visible instead of going on.
        assertEquals(View.VISIBLE, pd.findViewById(R.id.viewGrey).getVisibility());
        specs.getChildAt(1).performClick();
        pd.findViewById(R.id.tvPay).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No dialog has been shown in this test yet, so null here means the tap after choosing row
        // 1 opened nothing.
        assertNull(ShadowDialog.getLatestDialog());

        specs.getChildAt(0).performClick();
        pd.findViewById(R.id.tvPay).performClick();
        TestServer.until(ShadowDialog::getLatestDialog).findViewById(R.id.btnCancel).performClick();
        Intent confirm = TestServer.until(() -> shadowOf(pd).getNextStartedActivity());
        // Row 0 is the spec that goes on; its id and name reach the confirm page as classId and
        // class.
        assertEquals("11", confirm.getStringExtra("classId"));
        assertEquals("白色", confirm.getStringExtra("class"));
    }
}
