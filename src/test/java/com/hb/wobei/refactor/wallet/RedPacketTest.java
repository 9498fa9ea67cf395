/*
 * Tests the red packet list in select mode against the test server. The test claims two packets
 * for a fresh user, reads the id of the second from the server and opens RedPacketActivity with
 * that id and isSelect. It checks that row 1 is pre-checked and reads row 0's fields. Then it
 * listens on the default EventBus for a Message with what 289 and taps row 0, expecting the tapped
 * packet and its position in that message and the screen to finish.
 */
package com.hb.wobei.refactor.wallet;

import android.app.Application;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.me.hongbao.RedPacketActivity;
import com.hb.wobei.refactor.network.MyPacket;
import com.hb.wobei.refactor.view.DJQCheckImg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** In select mode the pay page's packet is checked; a row shows price, name, due date; a tap hands it back and closes. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    public static class Catch {
        int what, pos; Object obj;
        /**
         * Other Message events on the bus are ignored; only what 289 is recorded, with the
         * position from arg1 and the packet from obj.
         */
        @Subscribe public void on(Message m) { if (m.what == 289) { what = m.what; pos = m.arg1; obj = m.obj; } }
    }

    @Test
    public void chosenPacketGoesBackToPay() {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "13900000520");
        // Passing welfareIds twice sends both ids 1 and 2, so the user ends up with two packets.
        TestServer.post("/iceberg/app/welfare/receiveWelfare", token, "welfareConfigId", "1", "welfareIds", "1", "welfareIds", "2");
        // The second result's id is taken so that the pre-checked row is not the row that gets
        // tapped.
        int chosen = TestServer.post("/iceberg/app/welfare/myRedPacket", token, "allOrHistory", "1").getAsJsonObject("data")
                .getAsJsonArray("results").get(1).getAsJsonObject().get("id").getAsInt();
        RedPacketActivity screen = Robolectric.buildActivity(RedPacketActivity.class,
                new Intent(app, RedPacketActivity.class).putExtra("isSelect", true).putExtra("id", chosen)).setup().get();
        // Row 1 holds the packet passed in "id", so it is the checked one.
        assertTrue(((DJQCheckImg) Wallet.row(screen.findViewById(R.id.rvDaiJinQuan), 1).findViewById(R.id.check)).getChecked());
        View row = Wallet.row(screen.findViewById(R.id.rvDaiJinQuan), 0);
        assertTrue(!((DJQCheckImg) row.findViewById(R.id.check)).getChecked());
        assertEquals("3", Wallet.text(row, R.id.tvPrice));
        assertEquals("会员红包", Wallet.text(row, R.id.tvQuanName));
        assertTrue(Wallet.text(row, R.id.tvValidDate).startsWith("有效期至 20"));

        Catch got = new Catch();
        // The subscriber is registered just before the tap so the event it posts is caught.
        EventBus.getDefault().register(got);
        try {
            row.performClick();
            // The event may be posted after performClick returns, so it is waited for.
            TestServer.until(() -> got.what == 289 ? true : null);
        } finally {
            // Unregistering in finally keeps this subscriber off the default bus even when the
            // wait fails.
            EventBus.getDefault().unregister(got);
        }
        assertEquals("会员红包", ((MyPacket.Data.Result) got.obj).getName());
        // The position is 0, the row that was tapped.
        assertEquals(0, got.pos);
        assertTrue(screen.isFinishing());
    }
}
