package com.hb.wobei.refactor.main

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.WindowManager
import com.githang.statusbar.StatusBarCompat
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity
import com.hb.wobei.refactor.main.me.MeFragment
import com.hb.wobei.refactor.main.right.RightFragment
import com.hb.wobei.refactor.network.OK
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.activity.NotFitSystemWindow
import com.alverel.activity.StatusBarColor
import com.alverel.common.bitmap.BmpCompUtils
import com.alverel.common.bitmap.BmpUtils
import com.alverel.common.header.HeaderHelper
import com.alverel.new_fragment.FragmentationTabUtils
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_home.*
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.Subscribe

@LayoutId(id = R.layout.activity_home)
@NotFitSystemWindow
@StatusBarColor(color = "#ffffff")
@Bus
class HomeActivity : HeBeiActivity() {
    lateinit var ftu: FragmentationTabUtils<SupportFragment>
    lateinit var frag2: MeFragment

    @Subscribe
    fun handle(msg: Message) {
        when (msg.what) {
            279 -> {
                tabHome.getTabAt(0)?.select()
            }
            274 -> {
                // Switching the fragment does not update the icons, so both are set here.
                ftu.switch_(1)
                //切到第二个item，并设置item上的icon
                tabHome.getTabAt(0)?.sIR(R.id_2.ivTab, R.mipmap.right_normal)
                tabHome.getTabAt(1)?.sIR(R.id_2.ivTab, R.mipmap.myself_active)
            }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }

        val frag1 = RightFragment()
        frag2 = MeFragment()
        // Tab 0 starts with the active icon and tab 1 with the normal one.
        ftu = FragmentationTabUtils(this,tabHome, R.id_2.flHome,{ i, tab ->
            tab.cusView(R.layout.tab_btm)
            when (i) {
                0 -> tab.sIR(R.id_2.ivTab, R.mipmap.right_active)
                1 -> tab.sIR(R.id_2.ivTab, R.mipmap.myself_normal)
            }
            tab
        },{fu, frags, tab ->
            when (tab.position) {
                0 -> {
                    tab.sIR(R.id_2.ivTab, R.mipmap.right_active)
                    fu.switch_(0)

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        val decorView = window.decorView
                        val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        decorView.systemUiVisibility = option
                        StatusBarCompat.setStatusBarColor(this, Color.WHITE)
                    }
                }
                1 -> {
                    when{
                        // Tab 1 switches only when a token exists; otherwise login opens with
                        // "fromHome" and the shown fragment is unchanged.
                        OK.hasToken() -> {
                            fu.switch_(1)
                            tab.sIR(R.id_2.ivTab, R.mipmap.myself_active)
                        }
                        else -> startActivity<VerificationCodeLoginActivity>("fromHome" to true)
                    }
                }
            }
        },{
            when (it.position) {
                0 -> {
                    when{
                        // The unselected icon of tab 0 is reset only with a token. Without one,
                        // tab 1 opens login instead of switching, so tab 0's content and active
                        // icon stay.
                        OK.hasToken() -> it.sIR(R.id_2.ivTab, R.mipmap.right_normal)
                    }

                }
                1 -> it.sIR(R.id_2.ivTab, R.mipmap.myself_normal)
            }
        },frag1, frag2)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        HeaderHelper.doInOnActivityResult(this, requestCode, resultCode, data) {
            //显示选中的头像并上传
            val ivHeader = frag2.view!!.findViewById<CircleImageView>(R.id_2.ivHeader)
            ivHeader.setImageURI(it)

            // The file name saved here must match the one uploaded below.
            val bmp = BmpCompUtils.getBitmapFormUri(this,it)
            BmpUtils.saveBitmapToSDCard(bmp ,"header.jpg",100)

            // Stopped in the upload callback.
            startProgressBar()
            Req.postFile("header.jpg") {
                stopProgressBar()
            }
        }
    }

    var exitTime: Long = 0

    override fun onBackPressedSupport() {
        // Double-back to exit: exitTime starts at 0, so the first press always shows the toast; a
        // second press within 2000 ms finishes the activity.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            toast("再按一次退出应用")
            exitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }
}
