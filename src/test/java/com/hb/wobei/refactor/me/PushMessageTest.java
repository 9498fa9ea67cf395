/*
 * Drives a push through the intent service in the form the app receives it, then checks the
 * notification it posts and what tapping it does. A signed-in user is set up first, the service is
 * built with Robolectric, and the notification manager's shadow is read back. The tap goes through
 * a broadcast receiver, so the opened screen is waited for rather than read at once.
 */
package com.hb.wobei.refactor.me;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.hb.wobei.broadcast.NotificationClickReceiver;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity;
import com.hb.wobei.service.HeBeiIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A transmitted push becomes a notification; its click, once the server has counted it, opens the benefit it names. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @Test
    public void transmittedMessageNotifiesAndClickOpensDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "13900000740");
        HeBeiIntentService service = Robolectric.buildService(HeBeiIntentService.class).create().get();
        String payload = "{\"title\":\"会员日\",\"content\":\"咖啡1元起\",\"jumpType\":3,\"detailId\":101,\"linkUrl\":\"\"}";
        // The JSON payload travels as UTF-8 bytes inside the message object; its jumpType 3 with
        // detailId 101 is what leads to the detail screen with id "101" at the end.
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "task-740", "m1", "com.hb.wobei", "cid", payload.getBytes(StandardCharsets.UTF_8)));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("会员日", shadowOf(n).getContentTitle().toString());
        // The content intent targets the click receiver and not the detail activity, so the
        // receiver decides what opens after the tap.
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationClickReceiver.class.getName(), click.getComponent().getClassName());
        service.onReceiveMessageData(service, new GTTransmitMessage("app", "task-741", "m2", "com.hb.wobei", "cid", payload.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, shadowOf(nm).size()); // a second push within the same second stacks

        // Firing the first notification's pending intent is the tap; the activity start comes only
        // after the receiver's server call, hence the polling wait below.
        n.contentIntent.send();
        Intent next = TestServer.until(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(RightDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
    }
}
