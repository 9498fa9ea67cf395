/*
 * Dialog with two buttons: qtx opens AddressActivity from the hosting activity and then dismisses,
 * while zkk only dismisses.
 */
package com.hb.wobei.refactor.dialog

import android.content.Context
import android.content.Intent
import com.hb.wobei.R
import com.hb.wobei.refactor.main.home.vip_shop.order.AddressActivity
import com.alverel.activity.AbstractActivity
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

@DialogInfo(layoutId = R.layout.dialog_write_address, height = 192, width = 295)
class WriteAddressDialog(val ctx: Context) : BaseDialog(ctx)
{
    init {
        v(dv, R.id.qtx).click {
            // ctx must be an AbstractActivity, or this cast throws when qtx is tapped.
            val act = ctx as AbstractActivity
            act.startActivity(Intent(act, AddressActivity::class.java))
            dismiss()
        }
        v(dv, R.id.zkk).click {
            dismiss()
        }
    }
}
