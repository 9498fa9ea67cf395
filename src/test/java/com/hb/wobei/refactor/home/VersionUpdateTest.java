/*
 * Makes the installed version look older than the server's minimum, then opens home and answers
 * its location request. The update dialog that follows is accepted in one test and declined in the
 * other. Accepting goes through a non-WIFI confirmation to a package-install Intent, and declining
 * closes the dialog. Both paths finish home. denyLocation and denied are also used by the other
 * home tests.
 */
package com.hb.wobei.refactor.home;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.start.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An installed version below the server's minimum shows the update dialog; "update" downloads and installs it, "no" closes the app. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    @Test
    public void olderVersionDownloadsAndInstalls() {
        HomeActivity home = olderVersionHome();
        // The update dialog is the latest one once the version check has answered.
        Dialog update = TestServer.until(() -> ShadowDialog.getLatestDialog());
        assertEquals("版本更新", ((TextView) update.findViewById(R.id.tvMain)).getText().toString());
        assertEquals("修复已知问题\n优化使用体验", ((TextView) update.findViewById(R.id.tvUpdateContent)).getText().toString());

        update.findViewById(R.id.tvYes).performClick();
        // The confirmation dialog appears right after the click, with no polling.
        Dialog notWifi = ShadowDialog.getLatestDialog();
        assertEquals("当前网络环境非WIFI，是否确认下载？", ((TextView) notWifi.findViewById(R.id.tvMain)).getText().toString());
        notWifi.findViewById(R.id.btnYes).performClick();
        // Downloading ends with an ACTION_VIEW Intent of the Android package MIME type, and home
        // finishes.
        Intent install = TestServer.until(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(home.isFinishing());
    }

    @Test
    public void declinedForcedUpdateClosesApp() {
        HomeActivity home = olderVersionHome();
        Dialog update = TestServer.until(() -> ShadowDialog.getLatestDialog());
        // Declining closes the dialog at once and finishes home.
        update.findViewById(R.id.tvNo).performClick();
        assertFalse(update.isShowing());
        assertTrue(home.isFinishing());
    }

    /** The home shell of an installed 0.9.0, below the server's minimum, with location denied. */
    private static HomeActivity olderVersionHome() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.use(app);
        // The package info is changed before the activity is created, so the version check reads
        // 0.9.0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        denyLocation(home);
        return home;
    }

    /** Answers the home page's location request with "denied". */
    static void denyLocation(Activity a) {
        // Waits until the activity has asked for a permission and returns that request.
        ShadowActivity.PermissionsRequest r = TestServer.until(() -> shadowOf(a).getLastRequestedPermission());
        // The request is also recorded as a started activity. Taking it here means a later
        // getNextStartedActivity returns the page's own Intent.
        shadowOf(a).getNextStartedActivity(); // the system's permission screen
        // Answers with the request's own code and permission list, marking each permission as
        // denied.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, denied(r.requestedPermissions.length));
    }

    /**
     * Returns n denial results, one for each requested permission. n of 0 gives an empty array.
     */
    static int[] denied(int n) {
        int[] g = new int[n];
        java.util.Arrays.fill(g, PackageManager.PERMISSION_DENIED);
        return g;
    }
}
