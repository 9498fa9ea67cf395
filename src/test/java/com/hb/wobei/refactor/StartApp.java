package com.hb.wobei.refactor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hb.wobei.refactor.main.start.HomeActivity;
import com.hb.wobei.refactor.main.start.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the README says: the server stand-in, then the launcher, following each screen it opens up to
 * the home shell; prints what each screen shows and writes a screenshot of each to target/screens/.
 * Not part of the test run (run it with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("server stand-in: http://127.0.0.1:" + TestServer.use(app).port());
        // Granted up front so the launcher goes on without its permission request.
        shadowOf(app).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        Activity screen = Robolectric.setupActivity(WelcomeActivity.class);
        while (!(screen instanceof HomeActivity)) {
            Intent next = null;
            // Up to 100 rounds, about 10 s of looper time, for a screen to open the next one.
            for (int i = 0; i < 100 && next == null; i++) next = idle(screen);
            show(screen);
            // A screen that opens nothing ends the walk, after it has been printed.
            if (next == null) return;
            // Built from the started intent so the next screen gets its extras.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        // There is no location here: the user declines the home page's request, and it falls back to its default city.
        for (int i = 0; i < 50 && shadowOf(screen).getLastRequestedPermission() == null; i++) idle(screen);
        // Null when home asked for nothing within 50 rounds; then there is nothing to answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked != null) {
            int[] denied = new int[asked.requestedPermissions.length];
            // Every requested permission is answered as denied.
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        }
        // Gives the fallback city's requests time to answer before the last printout.
        for (int i = 0; i < 30; i++) idle(screen);
        show(screen);
    }

    /** Lets the screen's clock and its server answers run a little; gives the next screen it opened, if any. */
    private static Intent idle(Activity screen) throws InterruptedException {
        // idleFor moves the looper clock 100 ms and fires due timers. The real sleep lets answers
        // from the server's threads arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(30);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        // createBitmap throws on a zero width or height, so the screen must already be laid out.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File(dir, screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) { shot.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("   screenshot: " + png.getPath());
    }

    private static void print(View v) {
        // A hidden view hides its children too, so the whole branch is skipped.
        if (!v.isShown()) return;
        // Newlines are flattened so each text prints on one line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("   " + ((TextView) v).getText().toString().replace('\n', ' '));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
