/*
 * Handles a tap on an app notification. It reads the message carried in the intent and passes its
 * taskId to Req.clickAddOne. In the callback given to that call, it opens a screen chosen by the
 * message's jumpType. Every branch builds its own Intent with FLAG_ACTIVITY_NEW_TASK and starts it
 * from the receiver's context.
 */
package com.hb.wobei.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Message
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.main.base.HeBeiHtmlActivity
import com.hb.wobei.refactor.main.me.vip.BuyVipActivity
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity
import com.hb.wobei.refactor.main.start.HomeActivity
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.service.HeBeiIntentService
import org.greenrobot.eventbus.EventBus

class NotificationClickReceiver(): BroadcastReceiver(), MsgWhat {

    override fun onReceive(context: Context, intent: Intent) {
        // The extra must be a serialized HeBeiIntentService.Msg; the cast throws if the extra is
        // absent or of another type, and then nothing below runs.
        val msg = intent.getSerializableExtra("msg") as HeBeiIntentService.Msg
        Req.clickAddOne(msg.taskId) {
            when (msg.jumpType) {
                3 -> {
                    val intent = Intent(context, RightDetailActivity::class.java)
                        .putExtra("id", msg.detailId.toString())
                    // The receiver's context is not an activity, so Android requires the new-task
                    // flag for startActivity to succeed.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                4 -> {
                    val intent = Intent(context, BuyVipActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                5 -> {
                    val intent = Intent(context, BuyVipActivity::class.java)
                        .putExtra("is_renew", true)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                6 -> {
                    val intent = Intent(context, HeBeiHtmlActivity::class.java)
                        .putExtra("webUrl", msg.linkUrl)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                // Any other jump type opens the home screen
                else -> {
                    // Subscribers on the default EventBus receive a Message whose what is
                    // LOGIN_BACK1 (0x142) before HomeActivity starts.
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = LOGIN_BACK1
                    })
                    val intent = Intent(context, HomeActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            }
        }
    }
}
