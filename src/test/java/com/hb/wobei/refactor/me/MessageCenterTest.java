/*
 * Opens the message centre with a due-time extra, waits for the push list and checks its newest
 * entry, a renewal offer. Tapping that entry must open BuyVipActivity, not in renewal mode but
 * with the due time passed on as validity. The server must then report the message as read. A
 * second tap on the now-read row must still open a screen.
 */
package com.hb.wobei.refactor.me;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.me.msg_center.MessageCenterActivity;
import com.hb.wobei.refactor.main.me.vip.BuyVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The push tab lists the messages newest first; tapping an unread renewal message marks it read and opens the VIP page, and again without a second mark. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    @Test
    public void unreadMessageMarkedReadAndJumps() {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "13900000720");
        // The trailing space matches the form the me tab passes once the clock part is dropped.
        Intent start = new Intent(app, MessageCenterActivity.class).putExtra("dueTime", "2030-01-01 ");
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, start).setup().get();

        // Lays out the list so the first row's holder exists before it is read.
        RecyclerView list = TestServer.until(() -> {
            RecyclerView rv = centre.findViewById(R.id.rvMsg);
            if (rv == null || rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) return null;
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv;
        });
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The newest message comes first.
        assertEquals("续费会员立减11元", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        row.performClick();
        Intent next = TestServer.until(() -> shadowOf(centre).getNextStartedActivity());
        assertEquals(BuyVipActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so reading false means the extra was set to false.
        assertFalse(next.getBooleanExtra("is_renew", true));
        // The due time is handed on unchanged, trailing space included.
        assertEquals("2030-01-01 ", next.getStringExtra("validity"));
        // Reads push list type 1 back from the server to see whether the mark was saved.
        JsonObject first = TestServer.post("/iceberg/app/push/getPushMessage", token, "type", "1")
                .getAsJsonObject("data").getAsJsonArray("results").get(0).getAsJsonObject();
        // isRead is 2 after the tap.
        assertEquals(2, first.get("isRead").getAsInt());
        row.performClick(); // now read: it jumps at once, without marking (and lowering the badge) again
        // No wait here: the second jump is started straight away.
        assertNotNull(shadowOf(centre).getNextStartedActivity());
    }
}
