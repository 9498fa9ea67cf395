// Stand-in for GeTui's GTIntentService (com.igexin.sdk, not served): the app's receiver of push callbacks. An Intent
// that carries a message under EXTRA_MESSAGE is handed to the matching callback on the service's worker thread;
// nothing sends such Intents by itself (there is no push server here).
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    public static final String EXTRA_MESSAGE = "com.igexin.sdk.message";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Object m = intent == null ? null : intent.getSerializableExtra(EXTRA_MESSAGE);
        // Only these three callbacks are reached; GeTui's SDK also reports client id, online state
        // and clicks.
        if (m instanceof GTTransmitMessage) onReceiveMessageData(this, (GTTransmitMessage) m);
        else if (m instanceof GTNotificationMessage) onNotificationMessageArrived(this, (GTNotificationMessage) m);
        else if (m instanceof GTCmdMessage) onReceiveCommandResult(this, (GTCmdMessage) m);
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
