/*
 * Covers the personal info screen in three parts. Its certification row leads to
 * CertificationActivity and reads as done once that screen finishes. The nickname row saves
 * through NickNameActivity. A crop result is uploaded as the head picture. Each result is checked
 * on the screen and, where the server keeps it, through /account/app/user/mine/select.
 */
package com.hb.wobei.refactor.me;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.login.certification.CertificationActivity;
import com.hb.wobei.refactor.main.me.info.NickNameActivity;
import com.hb.wobei.refactor.main.me.info.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An uncertified user is offered certification and the row shows it done; the nickname row saves a new nickname on the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    @Test
    public void certificationEntryAndNicknameSaved() {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "13900000710");
        // An empty header and the name are passed in the start intent.
        Intent start = new Intent(app, PersonalInfoActivity.class).putExtra("header", "").putExtra("name", "h0710");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, start).setup().get();
        assertEquals("h0710", ((TextView) info.findViewById(R.id.name)).getText().toString());

        // Waits until the row offers certification, which shows the server reports the user as
        // uncertified.
        TestServer.until(() -> "完善认证信息".contentEquals(((TextView) info.findViewById(R.id.tvCertification)).getText()) ? true : null);
        info.findViewById(R.id.llCertification).performClick();
        Intent cert = shadowOf(info).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), cert.getComponent().getClassName());
        // The extra tells certification that it was opened from this screen.
        assertTrue(cert.getBooleanExtra("fromPersonalInfo", false));
        // Built from the captured intent, so the extra reaches the screen.
        Activity certify = Robolectric.buildActivity(CertificationActivity.class, cert).setup().get();
        ((EditText) certify.findViewById(R.id.etRealName)).setText("张禾");
        ((EditText) certify.findViewById(R.id.etID)).setText("110105199003077024");
        certify.findViewById(R.id.btnNext).performClick();
        // Once certification finishes, the info screen built earlier must already show the row as
        // done.
        TestServer.until(() -> certify.isFinishing() ? true : null);
        assertEquals("已实名", ((TextView) info.findViewById(R.id.tvCertification)).getText().toString());

        info.findViewById(R.id.llNickName).performClick();
        Intent nick = shadowOf(info).getNextStartedActivity();
        // The nickname screen receives the current name.
        assertEquals("h0710", nick.getStringExtra("name"));
        Activity edit = Robolectric.buildActivity(NickNameActivity.class, nick).setup().get();
        ((EditText) edit.findViewById(R.id.edit_name)).setText("小禾");
        edit.findViewById(R.id.tvBaoCun).performClick();
        // Saving finishes the edit screen, and the info screen then shows the new name.
        TestServer.until(() -> edit.isFinishing() ? true : null);
        assertTrue(ShadowToast.showedToast("保存成功"));
        assertEquals("小禾", ((TextView) info.findViewById(R.id.name)).getText().toString());
        JsonObject me = TestServer.post("/account/app/user/mine/select", token).getAsJsonObject("data");
        // The server holds the new nickname too.
        assertEquals("小禾", me.get("nickname").getAsString());
    }

    /** The cropped picture is uploaded and becomes the user's head picture on the server. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void croppedAvatarUploadedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = TestServer.login(app, "13900000711");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(app, PersonalInfoActivity.class).putExtra("header", "").putExtra("name", "h0711")).setup().get();
        // A real 60 by 60 JPEG in the cache directory plays the cropped picture. Native graphics
        // mode makes Bitmap.compress write actual image data.
        File picked = new File(app.getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands a crop result straight to onActivityResult, with the file's URI under the output
        // extra, so no crop screen runs.
        shadowOf(info).callOnActivityResult(69, Activity.RESULT_OK,
                new Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(picked)));
        // Waits for the upload toast before reading the account back.
        TestServer.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        String head = TestServer.post("/account/app/user/mine/select", token).getAsJsonObject("data").get("headPicture").getAsString();
        // The saved head picture must point at an uploaded file path.
        assertTrue(head.contains("/file/upload/"));
    }
}
