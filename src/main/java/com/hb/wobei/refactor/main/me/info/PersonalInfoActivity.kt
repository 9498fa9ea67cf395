/*
 * Shows the user's profile screen: the avatar and name come from intent extras, the nickname row
 * opens NickNameActivity, and a certificate lookup decides whether the certification row opens
 * CertificationActivity. Message events received by the subscribed handler rewrite the name or
 * lock the certification row. A newly picked avatar comes back through onActivityResult, where it
 * is displayed, saved as header.jpg and uploaded behind a progress bar.
 */
package com.hb.wobei.refactor.main.me.info

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.login.certification.CertificationActivity
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.common.bitmap.BmpCompUtils
import com.alverel.common.bitmap.BmpUtils
import com.alverel.common.header.HeaderHelper
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.Subscribe

@LayoutId(id = R.layout.activity_personal_info)
@Bus
class PersonalInfoActivity : HeBeiActivity() {

    @Subscribe
    fun handle(msg: Message) {
        when (msg.what) {
            // Only arg1 == 2 renames; other arg1 values under this code are ignored.
            UPDATE_ME_INFO -> {
                when (msg.arg1) {
                    2 -> findViewById<TextView>(R.id.name).txt = msg.obj.s
                }
            }
            // Sets the certified label, hides the row's icon and removes its click action.
            UPDATE_PERSONAL_INFO_CERTIFICATE -> {
                findViewById<TextView>(R.id.tvCertification).txt = "已实名"
                findViewById<ImageView>(R.id.ivCertification).gone()
                findViewById<LinearLayout>(R.id.llCertification).clickNull()
            }
        }
    }

    override fun init(bundle: Bundle?) {
        HeaderHelper.setTargetView(this, findViewById<LinearLayout>(R.id.llHeader))
        showBitmap(this, this.findViewById<CircleImageView>(R.id.headPicture), extraStr(this, "header"), R.drawable.default_avatar)
        this.findViewById<TextView>(R.id.name).txt = extraStr(this, "name")
        this.findViewById<LinearLayout>(R.id.llNickName).click {
            // Passes the name currently shown, so a rename received through handle is carried
            // forward.
            startActivity<NickNameActivity>("name" to this.findViewById<TextView>(R.id.name).str)
        }

        Req.viewCertificateInfo {
            // Any status other than 1 counts as uncertified; with status 1 the row keeps its
            // layout defaults.
            if (it.data.certStatus != 1) {
                findViewById<TextView>(R.id.tvCertification).txt = "完善认证信息"
                this@PersonalInfoActivity.findViewById<ImageView>(R.id.ivCertification).show()
                this@PersonalInfoActivity.findViewById<LinearLayout>(R.id.llCertification).click {
                    startActivity<CertificationActivity>("fromPersonalInfo" to true)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        HeaderHelper.doInOnActivityResult(this, requestCode, resultCode, data) {
            this.findViewById<CircleImageView>(R.id.headPicture).setImageURI(it)
            // The bitmap is written at quality 100 before uploading, because postFile is given
            // only the file name.
            BmpUtils.saveBitmapToSDCard(BmpCompUtils.getBitmapFormUri(this, it), "header.jpg", 100)
            startProgressBar()
            // The callback stops the progress bar started on the line above.
            Req.postFile("header.jpg") {
                stopProgressBar()
            }
        }
    }
}
