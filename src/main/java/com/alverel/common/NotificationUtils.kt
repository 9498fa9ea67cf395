/*
 * Posts notifications that react to a tap. Both methods build an Intent for the target class, let
 * the caller's lambda edit it, wrap it in a PendingIntent, and then build the notification, on a
 * channel from API 26 or with NotificationCompat below. newNotification opens an activity under a
 * fixed id. newNotification1 sends a broadcast under an id taken from the shared counter.
 */
package com.alverel.common

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat

interface NotificationUtils {
    /**
     * There is one companion per process, so all implementers share one counter. toInt keeps only
     * the low 32 bits of the clock, so the first id may be negative, and later increments wrap on
     * overflow.
     */
    companion object {
        /** Request code and id of the next newNotification1, one apiece (starting from the clock), so pushes stack. */
        private var nextId = System.currentTimeMillis().toInt()
    }

    /**
     * Posts a notification whose tap starts targetActivity; the lambda receives the Intent so the
     * caller can add extras or flags before it is wrapped.
     */
    fun <T : Activity?> newNotification(ctx: Context,
                                       smallIcon: Int,
                                       contentTitle: String,
                                       contentText: String,
                                       targetActivity: Class<T>,
                                       doIntent: Intent.() -> Unit) {
        // If the service comes back null, every later ?. call is skipped and nothing is posted or
        // thrown.
        val mNotificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val resultIntent = Intent(ctx, targetActivity)
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // This runs before PendingIntent.getActivity, so whatever the lambda sets is part of what
        // the tap delivers.
        doIntent(resultIntent)
        // The request code is fixed, so a later call for the same target matches the earlier
        // PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with the new ones.
        val resultPendingIntent = PendingIntent.getActivity(ctx, 5, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val mBuilder: Notification
        // From API 26 a notification must name a channel; creating a channel that already exists
        // with the same id and values does nothing, so it can run on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            //如果AndroidO或者更高版本
            val mChannel = NotificationChannel("my_channel_01", "我是渠道名字", NotificationManager.IMPORTANCE_HIGH)
            mNotificationManager?.createNotificationChannel(mChannel)
            mBuilder = Notification.Builder(ctx)
                    .setChannelId("my_channel_01")//需要和mChannel的id一致
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(smallIcon)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .build()

        } else {
            // Only this branch sets ongoing, so the user cannot swipe it away, but auto-cancel
            // still removes it when tapped.
            val notificationCompatBuilder = NotificationCompat.Builder(ctx)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(smallIcon)
                    .setOngoing(true)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
            mBuilder = notificationCompatBuilder.build()

        }
        // The id is always 0, so each call replaces the notification shown by the previous one.
        mNotificationManager?.notify(0, mBuilder)
    }

    /**
     * Same flow as newNotification, except that a tap delivers resultIntent as a broadcast to the
     * receiver class instead of starting an activity.
     */
    fun <T : BroadcastReceiver?> newNotification1(ctx: Context,
                                                 smallIcon: Int,
                                                 contentTitle: String,
                                                 contentText: String,
                                                 targetBroadcastReceiver: Class<T>,
                                                 doIntent: Intent.() -> Unit) {
        val mNotificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val resultIntent = Intent(ctx, targetBroadcastReceiver)
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        doIntent(resultIntent)
        // Each call takes its own request code, so every push keeps its own PendingIntent and extras.
        val id = nextId++
        val resultPendingIntent = PendingIntent.getBroadcast(ctx, id, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val mBuilder: Notification
        // The channel setup matches newNotification, so both methods post to the same channel.
        if (Build.VERSION.SDK_INT >= 26) {
            //如果AndroidO或者更高版本
            val mChannel = NotificationChannel("my_channel_01", "我是渠道名字", NotificationManager.IMPORTANCE_HIGH)
            mNotificationManager?.createNotificationChannel(mChannel)
            mBuilder = Notification.Builder(ctx)
                    .setChannelId("my_channel_01")//需要和mChannel的id一致
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(smallIcon)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .build()

        } else {
            // As in newNotification, below API 26 this one is ongoing yet is removed once tapped.
            val notificationCompatBuilder = NotificationCompat.Builder(ctx)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(smallIcon)
                    .setOngoing(true)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
            mBuilder = notificationCompatBuilder.build()

        }
        // The request code doubles as the id, so notifications stack rather than replace each other.
        mNotificationManager?.notify(id, mBuilder)
    }
}
