/*
 * Handles the outcome of a permission request. It opens the helper's dialogHeader when the
 * permission is granted, and otherwise shows a toast chosen by whether the system still allows
 * asking again.
 */
package com.alverel.common.header

import android.app.Activity
import com.alverel.common.ToastUtils
import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer

/**
 * Shows the picture choice once camera and storage are granted.
 */
class HeaderPermissionConsumer(private val helper: HeaderHelper, private val ctx: Activity) : Consumer<Permission> {

    override fun accept(p: Permission) {
        when {
            p.granted -> helper.dialogHeader.show()
            // A rationale flag means the user refused but may be asked again; the else branch is a
            // refusal the system no longer lets the app ask about.
            p.shouldShowRequestPermissionRationale -> ToastUtils.toast("权限被拒绝，无法选择头像")
            else -> ToastUtils.toast("权限被拒绝，无法选择头像，请到应用权限界面进行设置")
        }
    }
}
