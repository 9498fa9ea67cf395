// Stand-in for the CMB pay SDK's CMBApi (cmbapi, not served): hands a pay request to the bank's app through its
// cmbmobilebank: link. The bank app is only "installed" when something on the device opens that link (nothing
// does here), so the app takes its H5 path (CMBWebview).
package cmbapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CMBApi {
    private final Activity activity;

    CMBApi(Activity activity) {
        this.activity = activity;
    }

    private Intent appIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public boolean isCMBAppInstalled() {
        return appIntent("cmbmobilebank://").resolveActivity(activity.getPackageManager()) != null;
    }

    public boolean sendReq(CMBRequest request) {
        if (!isCMBAppInstalled()) return false;
        activity.startActivity(appIntent(request.CMBJumpAppUrl).putExtra("requestData", request.requestData));
        return true;
    }
}
