package com.hb.wobei.refactor.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hb.wobei.refactor.TestServer;

/** Set-up shared by the wallet tests: list rows laid out. */
final class Wallet {
    static final String PAY_PWD = "123456";

    /** The row at pos once the list has it, the list laid out on a phone-sized screen. */
    static View row(RecyclerView rv, int pos) {
        // RecyclerView creates view holders only during layout, so each poll measures and lays out
        // the list on a 1080×1920 screen. Without this, findViewHolderForAdapterPosition would
        // stay null even after the data had arrived.
        return TestServer.until(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            return h == null ? null : h.itemView;
        });
    }

    static String text(View parent, int id) {
        // This throws if the id is not found under parent or is not a TextView.
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }
}
