/*
 * Handles callbacks from the igexin push SDK. Both arrival callbacks post an ADD_BADGE_NUMBER
 * message on the default EventBus. A transmitted payload is read as JSON into a Msg and shown as a
 * local notification whose click goes to NotificationClickReceiver with the Msg attached. The
 * remaining callbacks only log.
 */
package com.hb.wobei.service

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Message
import android.util.Log
import com.hb.wobei.R
import com.hb.wobei.broadcast.NotificationClickReceiver
import com.hb.wobei.refactor.constant.MsgWhat
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.alverel.activity.AbstractActivity
import com.alverel.common.NotificationUtils
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class HeBeiIntentService : GTIntentService(), NotificationUtils, MsgWhat {

    /**
     * Built by Gson from the payload JSON. taskId starts empty and is then set from the SDK
     * message. It is Serializable so the whole object can travel as an Intent extra.
     */
    class Msg(val title: String, val content: String, val jumpType: Int, val detailId: Int, val linkUrl: String, var taskId: String = ""): Serializable

    /**
     * Makes the NotificationUtils activity variant public by delegating to super unchanged.
     */
    public override fun <T : Activity?>newNotification(ctx: Context, i: Int, contentTitle: String, contentText: String, targetActivity: Class<T>, doIntent: (Intent) -> Unit) {
        return super.newNotification(ctx, i, contentTitle, contentText, targetActivity, doIntent)
    }
    /**
     * Broadcast-receiver variant, also delegating to super; onReceiveMessageData uses this one.
     */
    override fun <T : BroadcastReceiver?> newNotification1(ctx: Context, i: Int, contentTitle: String, contentText: String, targetBroadcastReceiver: Class<T>, doIntent: (Intent) -> Unit) {
        return super.newNotification1(ctx, i, contentTitle, contentText, targetBroadcastReceiver, doIntent)
    }

    /**
     * The badge event is posted before the null check, so a null msg still raises it.
     */
    override fun onReceiveMessageData(ctx: Context?, msg: GTTransmitMessage?) {
        EventBus.getDefault().post(Message.obtain().apply {
            what = ADD_BADGE_NUMBER
        })
        Log.d("TestGeTui", "onReceiveMessageData")
        msg?.let {
            val appid = msg.appid
            val taskId = msg.taskId
            val messageId = msg.messageId
            val pkgName = msg.pkgName
            val cid = msg.clientId
            val payload = msg.payload
            Log.d("TestGeTui", "cid is " + cid)
            var data: String? = null
            if (payload != null) {
                // Kotlin's String(ByteArray) decodes as UTF-8; a payload that is not valid Msg
                // JSON makes fromJson throw here.
                data = String(payload)

                // Payload is a JSON-encoded Msg; show it as a notification handled by NotificationClickReceiver
                AbstractActivity.gson.fromJson(data, Msg::class.java).apply {
                    // The SDK's taskId overwrites any taskId field present in the JSON.
                    this.taskId = taskId
                    newNotification1(
                        this@HeBeiIntentService,
                        R.mipmap.push_small,
                        title, content, NotificationClickReceiver::class.java
                    ) {
                        // NotificationClickReceiver must read the Msg back under the key "msg".
                        it.putExtra("msg", this@apply)
                    }
                }
            }
        }
    }

    /**
     * No notification is built here; this callback only raises the badge and logs.
     */
    override fun onNotificationMessageArrived(ctx: Context?, message: GTNotificationMessage?) {
        EventBus.getDefault().post(Message.obtain().apply {
            what = ADD_BADGE_NUMBER
        })
        Log.d("TestGeTui", "onNotificationMessageArrived " + message?.title + " " + message?.content + " " + message?.messageId + " " + message?.taskId)
    }

    override fun onReceiveServicePid(ctx: Context?, pid: Int) {
        Log.d("TestGeTui", "onReceiveServicePid")
    }

    override fun onNotificationMessageClicked(ctx: Context?, message: GTNotificationMessage?) {
        Log.d("TestGeTui", "onNotificationMessageClicked " + message?.title + " " + message?.content + " " + message?.messageId + " " + message?.taskId)
    }

    /**
     * Command results and the remaining callbacks below are logged and otherwise ignored.
     */
    override fun onReceiveCommandResult(ctx: Context?, cmdMessage: GTCmdMessage?) {
        Log.d("TestGeTui", "onReceiveCommandResult")
    }

    override fun onReceiveClientId(ctx: Context?, clientId: String?) {
        Log.d("TestGeTui", "onReceiveClientId " + clientId)
    }

    override fun onReceiveOnlineState(ctx: Context?, online: Boolean) {
        Log.d("TestGeTui", "onReceiveOnlineState")
    }
}
