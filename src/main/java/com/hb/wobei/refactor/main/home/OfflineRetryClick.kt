/*
 * Handles the retry tap on the offline screen. With a network it hides the offline view and runs
 * doLocateJob between the START_PROGRESS and UPDATE_ME steps given to bp. Without one it shows a
 * toast.
 */
package com.hb.wobei.refactor.main.home

import android.support.constraint.ConstraintLayout
import android.view.View
import com.hb.wobei.R

internal class OfflineRetryClick(val fragment: HomeFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        if (fragment.netOK(fragment.act)) {
            fragment.gone(fragment.view!!.findViewById<ConstraintLayout>(R.id.offline))
            fragment.run {
                bp(OfflineRetryStartProgress(this@OfflineRetryClick))//开启 "正在加载"...
                doLocateJob()
                bp(OfflineRetryUpdateMe(this@OfflineRetryClick))//改变UI状态
            }
        } else fragment.toast("当前无网络")
    }
}
