/*
 * Runs the launch screen: it asks for phone-state and storage permissions, then sends the user to
 * an ad screen or to HomeActivity. With a network, init records in shared preferences whether the
 * top-button request returned any items, doJump checks login status, and reqAdPage fetches the
 * current ad. Without a network, doJump chooses by whether a local hequanyi folder exists.
 * reqAdPage downloads and caches the ad image only when its URL differs from the stored AD_IMG
 * value.
 */
package com.hb.wobei.refactor.main.start

import android.Manifest.permission.*
import android.annotation.SuppressLint
import android.os.Bundle
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.HintDialog
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.home.vip_shop.order.RefundResultActivity
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.Immersion
import com.alverel.activity.LayoutId
import com.alverel.activity.NoReqOrientation
import com.alverel.common.bitmap.BmpUtils
import com.alverel.common.persistence.SPUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File

@LayoutId(R.layout.activity_welcome)
@Immersion(topBarId = R.id.topBarW)
@NoReqOrientation
class WelcomeActivity : HeBeiActivity(){

    /**
     * When true, permissions are skipped and RefundResultActivity opens directly; the shown code
     * never sets it.
     */
    var isTest = false

    // 启动页面
    @SuppressLint("CheckResult")
    override fun init(bundle: Bundle?) {

        setStatusBarBlackText()

        if(isTest){
            startActivity<RefundResultActivity>()
        }else{

            val rxPermissions = RxPermissions(this)
            // requestEachCombined emits one combined result for all three permissions: granted
            // only if every one is granted, and rationale if at least one was denied without
            // "never ask again".
            rxPermissions.requestEachCombined(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE).subscribe(
                    { permission ->
                        when {
                            permission.granted -> {
                                if(netOK(this)){

                                    Req.getTopButton {

                                        // Saved as a string, "4" for a non-empty top-button list
                                        // and "3" otherwise, before doJump starts the next screen.
                                        SPUtils.putSP(this, "tabNum",if(it.data.isNotEmpty()){
                                            "4"
                                        }else{
                                            "3"
                                        })

                                        doJump()

                                    }

                                }else{

                                    // Offline, tabNum is not written, so any value from an earlier
                                    // launch stays.
                                    doJump()

                                }
                            }
                            permission.shouldShowRequestPermissionRationale -> HintDialog(this)
                                .clickYes("请允许禾权益获取\n您的手机状态权限和存储权限") {

                                    // This retry asks for two of the three permissions, and
                                    // request emits a single Boolean that is true only when both
                                    // are granted.
                                    rxPermissions.request(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE)
                                            .subscribe { granted ->
                                                if (granted) {
                                                    if (netOK(this)) {
                                                        Req.getTopButton {

                                                            SPUtils.putSP(this, "tabNum", if (it.data.isNotEmpty()) {
                                                                "4"
                                                            } else {
                                                                "3"
                                                            })

                                                            doJump()

                                                        }

                                                    } else {

                                                        doJump()

                                                    }
                                                } else {
                                                    // A second denial closes the launch screen.
                                                    finish()
                                                }
                                            }

                                }.clickNo {
                                    finish()
                                }
                            else -> HintDialog(this).clickYes("未允许禾权益获取手机状态权限和存储权限\n您可在系统设置中开启") {
                                goToPermissionSettingsPage()
                            }.clickNo {
                                finish()
                            }
                        }
                    })

        }
    }

    fun doJump(){

        if (netOK(this)) {

            // Both the success and failure callbacks call reqAdPage, so the route does not depend
            // on the login-status result.
            Req.deng_lu_zhuang_tai({

                reqAdPage()

            }, {

                reqAdPage()

            })

        } else {

            // Offline, the folder stands in for a cached ad: ADActivity gets id 0 and empty
            // jumpUrl and imageUrl.
            if (File("${getSDCARD(this)}/hequanyi").exists()) {

                startActivity<ADActivity>(
                    Pair("jumpUrl", ""),
                    Pair("id", 0),
                    Pair("imageUrl", "")
                )

            } else {

                startActivity<HomeActivity>()

            }

        }
    }

    private fun reqAdPage(){
        Req.guang_gao_ye_huo_qu_tu_pian_di_zhi(getS(1), {

            if(it.data.isHave){
                // Example: with stored "a.png" and a new "b.png", the image is downloaded; if both
                // match, the cached copy is used and ADActivity opens at once.
                if(getS(SPUtils.getSP(this, "AD_IMG","")) != it.data.imageUrl){
                    // The new URL is stored only once its image is saved; a failed download goes
                    // on to HomeActivity, and the next launch tries the image again.
                    val file = File("${getSDCARD(this)}/hequanyi")

                    url2BmpOrElse(this,it.data.imageUrl,{ startActivity<HomeActivity>() }){ bmp ->

                        if(!file.exists()){
                            file.mkdir()
                        }

                        // Written as ad.png inside the hequanyi folder, which is created just
                        // above if missing, at quality 100.
                        BmpUtils.saveBitmapToSDCard(bmp,"hequanyi/ad.png",100)
                        SPUtils.putSP(this, "AD_IMG",it.data.imageUrl)

                        startActivity<ADActivity>(
                            Pair("jumpUrl", if (it.data.jumpType == 2) {
                                it.data.jumpUrl
                            } else {
                                ""
                            }),
                            Pair("id", it.data.id),
                            Pair("imageUrl", it.data.imageUrl)
                        )

                    }
                }else{
                    startActivity<ADActivity>(
                        Pair("jumpUrl", if (it.data.jumpType == 2) {
                            it.data.jumpUrl
                        } else {
                            ""
                        }),
                        Pair("id", it.data.id),
                        Pair("imageUrl", it.data.imageUrl)
                    )
                }
            }else{
                startActivity<HomeActivity>()
            }

        }, {
            // A failed ad request goes straight to HomeActivity.
            startActivity<HomeActivity>()
        })
    }

}
