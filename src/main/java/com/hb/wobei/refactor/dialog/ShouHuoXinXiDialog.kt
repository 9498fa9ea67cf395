/*
 * Yes/no confirmation dialog. The init block makes tvNo only dismiss. Each clickYes overload shows
 * the dialog and rebinds tvYes, either to open AddressActivity or to dismiss and then run a caller
 * callback. The chainable overloads return the dialog, so clickNo can follow clickYes to replace
 * the tvNo handler.
 */
package com.hb.wobei.refactor.dialog

import android.content.Context
import android.content.Intent
import com.hb.wobei.R
import com.hb.wobei.refactor.main.home.vip_shop.order.AddressActivity
import com.alverel.activity.AbstractActivity
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

@DialogInfo(width = 295,height = 192,layoutId = R.layout.dialog_shxx)
class ShouHuoXinXiDialog(val ctx: Context):BaseDialog(ctx){
    init {
        dv.v(R.id.tvNo).click { dismiss() }
    }

    fun clickYes(){
        show()
        dv.v(R.id.tvYes).click {
            dismiss()
            // The context must be an AbstractActivity, otherwise this cast throws when yes is
            // pressed.
            val activity = ctx as AbstractActivity
            activity.startActivity(Intent(activity, AddressActivity::class.java))
        }
    }
    /**
     * Sets the hint text only after show(), so the hint overwrites whatever tvMain already shows.
     */
    fun clickYes(hint: String, callback:()->Unit):ShouHuoXinXiDialog{
        show()
        dv.tv(R.id.tvMain).text = hint
        dv.v(R.id.tvYes).click {
            dismiss()
            callback()
        }
        return this
    }



    /**
     * Does not call show(), so it is meant to be chained after a clickYes overload that already
     * showed the dialog.
     */
    fun clickNo(callback:()->Unit):ShouHuoXinXiDialog{
        dv.v(R.id.tvNo).click {
            dismiss()
            callback()
        }
        return this
    }
}
