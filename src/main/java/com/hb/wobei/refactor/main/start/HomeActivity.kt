/*
 * Hosts the bottom-tab home screen: it builds the tab fragments and matching icon pairs, hands
 * them to FragmentationTabUtils, and keeps the active icon in step with the shown fragment through
 * switchTab. The tab selection callback routes each tap: the first two tabs also reset a white,
 * light status bar, and the last tab switches only when a login token exists. Event-bus messages
 * can jump to the first tab or straight to the last one. checkVersion and download run the in-app
 * update, and onActivityResult shows and uploads a chosen avatar in the me fragment.
 */
package com.hb.wobei.refactor.main.start

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.view.View
import android.view.WindowManager
import com.githang.statusbar.StatusBarCompat
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.HintDialog1
import com.hb.wobei.refactor.dialog.VersionUpdateDialog
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.home.HomeFragment
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity
import com.hb.wobei.refactor.main.me.MeFragment
import com.hb.wobei.refactor.main.right.RightFragment
import com.hb.wobei.refactor.main.viplife.VipLifeFragment
import com.hb.wobei.refactor.network.City
import com.hb.wobei.refactor.network.OK
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.activity.NotFitSystemWindow
import com.alverel.activity.StatusBarColor
import com.alverel.common.AppUtils
import com.alverel.common.bitmap.BmpCompUtils
import com.alverel.common.bitmap.BmpUtils
import com.alverel.common.header.HeaderHelper
import com.alverel.common.net.NetUtils
import com.alverel.common.persistence.SPUtils
import com.alverel.new_fragment.FragmentationTabUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import kotlinx.android.synthetic.main.activity_home.*
import me.yokeyword.fragmentation.SupportFragment
import okhttp3.Call
import org.greenrobot.eventbus.Subscribe

@LayoutId(id = R.layout.activity_home)
@NotFitSystemWindow
@StatusBarColor(color = "#ffffff")
@Bus
class HomeActivity : HeBeiActivity() {
    companion object {
        /**
         * Whether the app may use the located position (location permission granted).
         */
        var GET_LOCATION = false
    }

    lateinit var ftu: FragmentationTabUtils<SupportFragment>
    /**
     * Kept as a field so onActivityResult can reach the me fragment's header view.
     */
    lateinit var frag2: MeFragment
    // Tab icons (normal, active) in tab order: home, rights, vip life when shown, me last
    lateinit var icons: List<Pair<Int, Int>>
    /**
     * Recomputed by getCityList() on every read; the JvmName sets the getter name seen from Java.
     */
    val cityList: List<City>
        @JvmName("cities") get() = getCityList()

    @Subscribe
    fun handle(msg: Message) {
        when (msg.what) {
            // Selects tab 0 through the tab layout rather than calling switchTab directly.
            279, LOGIN_BACK1 -> {
                tabHome.getTabAt(0)?.select()
            }
            // icons.lastIndex is always the me tab: 2 with three tabs, 3 when vip life is shown.
            // Switching here skips the token check made in the selection callback.
            274 -> {
                // Switching the fragment does not update the icons, so they are set here.
                //切到最后一个item，并设置item上的icon
                switchTab(icons.lastIndex)
            }
        }
    }

    // Shows the fragment at pos and gives only its tab the active icon
    private fun switchTab(pos: Int) {
        ftu.switch_(pos)
        // Walks every icon pair so that the previously active tab gets its normal icon back.
        icons.forEachIndexed { i, icon ->
            tabHome.getTabAt(i)?.sIR(R.id.ivTab, if (i == pos) icon.second else icon.first)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        // Once home is open, the launcher and the advert are gone
        finishActivityByName("WelcomeActivity", "ADActivity")
        // On API 23 and above the window is laid out in the full screen area.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }

        val frag1 = RightFragment()
        frag2 = MeFragment()
        val frags = arrayListOf<SupportFragment>(HomeFragment.newInstance(), frag1)
        val tabIcons = arrayListOf(R.mipmap.home_normal to R.mipmap.home_active, R.mipmap.right_normal to R.mipmap.right_active)
        // The vip life tab is shown only when the welcome page stored "4" tabs.
        if (getS(SPUtils.getSP(this, "tabNum", "")) == "4") {
            frags.add(VipLifeFragment.newInstance())
            tabIcons.add(R.mipmap.vip_life_normal to R.mipmap.vip_life_active)
        }
        // The me fragment and its icons are appended last, so its index equals icons.lastIndex,
        // which handle and the selection callback rely on.
        frags.add(frag2)
        tabIcons.add(R.mipmap.myself_normal to R.mipmap.myself_active)
        // icons is assigned before ftu is built because the tab factory passed to it reads icons.
        icons = tabIcons
        // Tab 0 starts with the active icon and the others with the normal one.
        ftu = FragmentationTabUtils(this,tabHome, R.id.flHome,{ i, tab ->
            tab.cusView(R.layout.tab_btm)
            tab.sIR(R.id.ivTab, if (i == 0) icons[i].second else icons[i].first)
            tab
        },{fu, frags, tab ->
            when (tab.position) {
                in 0..1 -> {
                    switchTab(tab.position)

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        val decorView = window.decorView
                        // Assigning this single flag replaces any other systemUiVisibility flags,
                        // and only these two tabs set it.
                        val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        decorView.systemUiVisibility = option
                        StatusBarCompat.setStatusBarColor(this, Color.WHITE)
                    }
                }
                icons.lastIndex -> {
                    when{
                        // The me tab switches only when a token exists; otherwise login opens with
                        // "fromHome" and the shown fragment and icons are unchanged.
                        OK.hasToken() -> switchTab(tab.position)
                        else -> startActivity<VerificationCodeLoginActivity>("fromHome" to true)
                    }
                }
                else -> switchTab(tab.position)
            }
        },{
            // Icons are reset in switchTab, since the me tab may not switch at all.
        },*frags.toTypedArray())
    }

    /**
     * Asks the server for a new version; next() runs when there is none or the user declines an
     * optional one. Declining a forced update closes the app.
     */
    @SuppressLint("CheckResult")
    fun checkVersion(next: () -> Unit) {
        // The request and its dialogs start from the UI thread, so callers need not be on it.
        runOnUiThread {
            Req.getVersionUpdate { vu ->
                if (vu.data.upgrade) {
                    // A literal backslash-n in the server text becomes a real line break, so
                    // "a\\nb" shows on two lines.
                    VersionUpdateDialog(this).clickYes("版本更新", vu.data.content.replace("\\n","\n")) { versionUpdateDialog ->
                        if (netType(this) != NetUtils.NetType.WIFI) {
                            HintDialog1(this).clickYes("当前网络环境非WIFI，是否确认下载？") {
                                download(versionUpdateDialog, vu.data.fileUrl)
                            }
                        } else {
                            download(versionUpdateDialog, vu.data.fileUrl)
                        }
                    }.clickNo { versionUpdateDialog ->
                        if (vu.data.forceUpgrade) {
                            // With a forced update, declining closes the dialog and the activity,
                            // and next() is never called.
                            versionUpdateDialog.dismiss()
                            finish()
                        } else {
                            next()
                        }
                    }
                } else {
                    next()
                }
            }
        }
    }

    fun download(versionUpdateDialog: VersionUpdateDialog, url: String) {
        versionUpdateDialog.showProgressTextView()
        OkHttpUtils.get()
                .url(url)
                .build().execute(object : FileCallBack(Environment.getExternalStorageDirectory().absolutePath, "hebei.apk") {
                    override fun onResponse(response: File?, id: Int) {
                        // A null file does nothing, so the dialog stays open showing its progress.
                        if (response != null) {
                            AppUtils.install(
                                    this@HomeActivity,
                                    "com.hb.wobei.fileprovider",
                                    response.absolutePath)
                            versionUpdateDialog.dismiss()
                            finish()
                        }
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        // On failure only a toast appears; the dialog is not dismissed, so it can
                        // be tried again from it.
                        toast("下载失败")
                    }

                    override fun inProgress(progress: Float, total: Long, id: Int) {
                        // progress is read as a fraction, so 0.375 becomes 37 for both the bar and
                        // the text.
                        val pro = (progress * 100).toInt()
                        versionUpdateDialog.setProgress(pro)
                        versionUpdateDialog.showProgressText(pro.toString())
                    }
                })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The block runs with the picked image's Uri when HeaderHelper accepts the result.
        HeaderHelper.doInOnActivityResult(this, requestCode, resultCode, data) {
            //显示选中的头像并上传
            val ivHeader = frag2.view!!.findViewById<CircleImageView>(R.id.ivHeader)
            ivHeader.setImageURI(it)

            val bmp = BmpCompUtils.getBitmapFormUri(this,it)
            // The file name must match the one passed to postFile below, which uploads that saved
            // file.
            BmpUtils.saveBitmapToSDCard(bmp ,"header.jpg",100)

            // The progress bar stays until the upload callback stops it.
            startProgressBar()
            Req.postFile("header.jpg") {
                stopProgressBar()
            }
        }
    }

    /**
     * Starting at 0 makes the first back press always show the hint.
     */
    var exitTime: Long = 0

    override fun onBackPressedSupport() {
        // A second press within 2000 ms finishes; e.g. presses at t and t+1500 exit, while t+2500
        // shows the hint again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            toast("再按一次退出应用")
            exitTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }
}
