// Stand-in for GeTui's PushService (com.igexin.sdk, not served): the SDK's long-running service, which the app
// subclasses empty. With no push server there is no connection to keep; it only runs.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
