/*
 * Logs a user in, fills the address page and picks a region through three levels of the sheet that
 * llPCA opens, then submits. Afterwards it checks the joined region text and what the page left in
 * SP once it finished. The row helper finds a sheet row by the text of its tvCell child.
 */
package com.hb.wobei.refactor.goods;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.home.vip_shop.order.AddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A shipping address typed in and picked from the region sheet is saved on the server and kept in SP. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Test
    public void addressSavedAndKept() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "13900000602");
        AddressActivity page = Robolectric.setupActivity(AddressActivity.class);
        ((EditText) page.findViewById(R.id.tvName)).setText("李四");
        ((EditText) page.findViewById(R.id.tvPhone)).setText("13900000602");
        ((EditText) page.findViewById(R.id.tvDetailAddress)).setText("文三路2号");
        page.findViewById(R.id.llPCA).performClick();
        // The sheet is a dialog, polled while the looper idles instead of read right after the
        // click.
        Dialog sheet = TestServer.until(ShadowDialog::getLatestDialog);
        // Each level's rows are polled because they appear only after the previous pick. The click
        // goes to the list item that row returns, not to its TextView.
        for (String row : new String[]{"浙江省", "杭州市", "西湖区"})
            TestServer.until(() -> row(sheet.getWindow().getDecorView(), row)).performClick();
        // The three names are joined with no separator.
        assertEquals("浙江省杭州市西湖区", ((TextView) page.findViewById(R.id.tvPCA)).getText().toString());

        page.findViewById(R.id.tvSubmit).performClick();
        // until needs a non-null value, so "not finishing yet" maps to null.
        TestServer.until(() -> page.isFinishing() ? true : null);
        SharedPreferences sp = app.getSharedPreferences("sp", Context.MODE_PRIVATE);
        // pcaId joins the province, city and area ids with hyphens; these are the ids
        // ConfirmOrderTest posts for this region.
        assertEquals("330000-330100-330106", sp.getString("pcaId", ""));
        assertEquals("李四", sp.getString("user_name", ""));
        assertEquals("文三路2号", sp.getString("user_address", ""));
        // The id is whatever the server assigned, so only its being all digits is checked.
        assertTrue(sp.getString("address_id", "").matches("\\d+"));
    }

    /** The row (a list item) of the region sheet that shows text, or null while none is laid out. */
    private static View row(View v, String text) {
        // Only a tvCell view with exactly this text matches, and its parent, the row itself, is
        // returned.
        if (v instanceof TextView && v.getId() == R.id.tvCell && ((TextView) v).getText().toString().equals(text))
            return (View) v.getParent();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        // The search is depth-first in child order, so the first match wins; the result stays null
        // until such a row is laid out.
        return null;
    }
}
