// Stand-in for the CMB pay SDK's CMBWebview (cmbapi, not served; there is no CMB pay server here): a WebView that
// shows a plain page instead of the bank's H5 page and answers the pay request UNPAID (respCode -1). Only a test's
// own call to setPaidForTest(true) makes it answer paid (respCode 0).
package cmbapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CMBWebview extends WebView {
    private static volatile boolean paidForTest;

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public CMBWebview(Context context) {
        super(context);
    }

    public CMBWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMBWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void sendRequest(CMBRequest request, final CMBWebViewListener listener) {
        final String title = "CMB pay";
        loadData("<html><head><title>" + title + "</title></head><body>CMB pay is not available here.</body></html>",
                "text/html", "UTF-8");
        // Answered after the caller's setup has returned, as a page closing later would.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onTitleChanged(title);
                if (paidForTest) listener.onClosed(0, "paid (test)");
                else listener.onClosed(-1, "unpaid: no CMB pay service");
            }
        });
    }
}
