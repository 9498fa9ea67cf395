package com.hb.wobei.refactor.wallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hb.wobei.refactor.TestServer;

/** Set-up shared by the wallet tests: a certified user with a pay password, and list rows laid out. */
final class Wallet {
    static final String PAY_PWD = "123456";

    /** Signs phone up, certifies it with an id number of its own and sets the pay password; returns the token. */
    static String payer(Context ctx, String phone) {
        String token = TestServer.login(ctx, phone);
        String id = "11010119870512" + phone.substring(8);
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        TestServer.post("/account/cert/v1", token, "name", "张三", "idCard", id + "10X98765432".charAt(sum % 11));
        TestServer.post("/account/cert/password/set", token, "payPassword", PAY_PWD);
        return token;
    }

    /** The row at pos once the list has it, the list laid out on a phone-sized screen. */
    static View row(RecyclerView rv, int pos) {
        return TestServer.until(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            return h == null ? null : h.itemView;
        });
    }

    static String text(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }
}
