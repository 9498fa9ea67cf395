package com.hb.wobei.refactor.right;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.dialog.ShareDialog;
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's side (no WeChat app is installed): the benefit's share icon opens the sheet; sharing to a chat saves
 * the card picture as the mini-program thumbnail and closes the sheet; sharing to moments closes it too.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void shareSheetSavesThumbnailAndCloses() {
        TestServer.use(RuntimeEnvironment.getApplication());
        RightDetailActivity act = Robolectric.buildActivity(RightDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RightDetailActivity.class).putExtra("id", "101")).setup().get();
        TestServer.until(act::getTargetBmp); // the card picture, kept once the logo has loaded
        act.findViewById(R.id.ivShare).performClick();
        // The real share icon must open a sheet with the chat button before the sheets below are
        // built by hand.
        assertNotNull(TestServer.until(ShadowDialog::getLatestDialog).findViewById(R.id.ivWeChat));
        Bitmap pic = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        for (int id : new int[]{R.id.ivWeChat, R.id.ivFriendCircle}) {
            // Each click closes its sheet, so a new one is shown for each target. One 300×400
            // bitmap serves as both pictures.
            new ShareDialog(act, 101, pic, pic).show();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(id).performClick();
            assertFalse(sheet.isShowing());
        }
        // A file with non-zero length shows that the chat share wrote the thumbnail. The path is
        // relative to external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "hequanyi/share.png").length() > 0);
    }
}
