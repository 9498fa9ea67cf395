/*
 * Splash screen that waits one second, asks for phone-state and external-storage permissions, and
 * then checks the server for a newer app version. A grant leads to checkVersion, which either goes
 * on to HomeActivity or shows an update dialog. Confirming the update runs download, which saves
 * the package, passes it to the installer and closes this screen. Refusals either close the
 * activity or offer the permission settings page.
 */
package com.hb.wobei.refactor.main

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Environment
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.HintDialog
import com.hb.wobei.refactor.dialog.HintDialog1
import com.hb.wobei.refactor.dialog.VersionUpdateDialog
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.start.HomeActivity
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.LayoutId
import com.alverel.activity.NoReqOrientation
import com.alverel.common.AppUtils
import com.alverel.common.net.NetUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import java.io.File
import okhttp3.Call

@LayoutId(id = R.layout.activity_welcome)
@NoReqOrientation
class WelcomeActivity : HeBeiActivity() {
    @SuppressLint("CheckResult")
    override fun init(bundle: Bundle?) {
        // Created on the main thread before the worker thread starts; the same instance is reused
        // for the second request in the rationale branch.
        val rxPermission = RxPermissions(this)
        // The worker thread only supplies the one-second delay; the permission request itself is
        // posted back to the UI thread.
        Thread {
            Thread.sleep(1000)
            runOnUiThread {
                rxPermission
                        .requestEachCombined(
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe { permission ->
                            when {
                                // requestEachCombined emits one Permission for both: granted only
                                // when both are granted, and a rationale flag when at least one
                                // was denied without "never ask again".
                                permission.granted -> {
                                    checkVersion()
                                }
                                permission.shouldShowRequestPermissionRationale -> {
                                    // Confirming asks again for both permissions; request emits a
                                    // single Boolean that is true only if both are now granted,
                                    // otherwise the activity finishes.
                                    HintDialog(this).clickYes("请允许禾贝获取\n您的手机状态权限禾存储权限") {
                                        rxPermission.request(
                                                Manifest.permission.READ_PHONE_STATE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                .subscribe { isGranted ->
                                                    if (isGranted)
                                                        checkVersion()
                                                    else
                                                        finish()
                                                }
                                    }.clickNo {
                                        finish()
                                    }
                                }
                                else -> {
                                    // This branch means a permission was permanently denied, so it
                                    // cannot be requested again in the app and the user is sent to
                                    // system settings.
                                    HintDialog(this).clickYes("未允许禾贝获取手机状态权限\n您可在系统设置中开启") {
                                        goToPermissionSettingsPage()
                                    }.clickNo {
                                        finish()
                                    }
                                }
                            }
                        }
            }
        }.start()
    }

    @SuppressLint("CheckResult")
    fun checkVersion() {
        runOnUiThread {
            Req.getVersionUpdate { vu ->
                if (vu.data.upgrade) {
                    // The server text holds literal backslash-n pairs; for example "a\\nb" becomes
                    // "a", a line break, then "b".
                    VersionUpdateDialog(this).clickYes("版本更新", vu.data.content.replace("\\n","\n")) { versionUpdateDialog ->
                        if (netType(this) != NetUtils.NetType.WIFI) {
                            // Only the confirm action is wired, so downloading over mobile data
                            // happens only after explicit confirmation.
                            HintDialog1(this).clickYes("当前网络环境非WIFI，是否确认下载？") {
                                download(versionUpdateDialog, vu.data.fileUrl)
                            }
                        } else {
                            download(versionUpdateDialog, vu.data.fileUrl)
                        }
                    }.clickNo { versionUpdateDialog ->
                        if (vu.data.forceUpgrade) {
                            versionUpdateDialog.dismiss()
                            finish()
                        } else {
                            jump<HomeActivity>()
                        }
                    }
                } else {
                    jump<HomeActivity>()
                }
            }
        }
    }

    /**
     * Writes the package to the external storage root under a fixed file name and reports progress
     * into the update dialog.
     */
    fun download(versionUpdateDialog: VersionUpdateDialog, url: String) {
        versionUpdateDialog.showProgressTextView()
        OkHttpUtils.get()
                .url(url)
                .build().execute(object : FileCallBack(Environment.getExternalStorageDirectory().absolutePath, "hebei.apk") {
                    override fun onResponse(response: File?, id: Int) {
                        if (response != null) {
                            // The FileProvider authority string must match the provider declared
                            // for the app, or the installer cannot receive the file path.
                            AppUtils.install(
                                    this@WelcomeActivity,
                                    "com.hb.wobei.fileprovider",
                                    response.absolutePath)
                            versionUpdateDialog.dismiss()
                            finish()
                        }
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        // On failure only a toast is shown; the update dialog stays open with its
                        // progress display.
                        toast("下载失败")
                    }

                    override fun inProgress(progress: Float, total: Long, id: Int) {
                        // progress is a fraction; 0.375 becomes 37 because toInt truncates.
                        val pro = (progress * 100).toInt()
                        versionUpdateDialog.setProgress(pro)
                        versionUpdateDialog.showProgressText(pro.toString())
                    }
                })
    }
}
