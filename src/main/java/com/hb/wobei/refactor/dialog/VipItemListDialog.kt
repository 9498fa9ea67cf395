/*
 * Bottom list of VIP purchase items that loads its data lazily. On the first showDialog call, or
 * whenever data is still null, it requests the purchase page using the stored "vip" flag. It shows
 * the dialog only when the response arrives and binds each detail to an item_vip row. Later calls
 * with data already set only show the dialog.
 */
package com.hb.wobei.refactor.dialog

import android.content.Context
import com.hb.wobei.R
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.VipPurchase
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo
import com.alverel.common.persistence.SPUtils
import com.alverel.view.recyclerview.RVUtils

@DialogInfo(width = -1, height = 482, layoutId = R.layout.dialog_vip_item_list)
class VipItemListDialog(val ctx: Context) : BaseDialog(ctx) {
    /**
     * Null means not loaded yet. Once a response sets it to a non-null list, showDialog skips the
     * request.
     */
    var data: List<VipPurchase.Data.Detail?>? = null

    fun showDialog() {
        // Rebinds the close handler on every call, before either branch runs.
        dv.v(R.id.ivClose).click { this.dismiss() }

        if (data == null) {
            // Reads the "vip" preference, falling back to false when it is unset.
            val sp = SPUtils.getSP(ctx, "vip", false) as Boolean
            Req.getVipPurchasePage(sp) {
                // Shown inside the response callback, so nothing appears until the request
                // returns.
                show()
                data = it.data.details
                // The price row reads "¥" + saveMoney + "/" + unit, so a detail with vipCardType 2
                // ends in "/年".
                rvAdapter(RVUtils(dv.rv(R.id.rv)), data, { rv, i ->
                    rv.text(R.id.title, data!![i]!!.name)
                            .text(R.id.desc, data!![i]!!.itemDesc)
                            .text(R.id.price, "¥${data!![i]!!.saveMoney.delZero()}/${getDate(data!![i]!!.vipCardType)}")
                }, R.layout.item_vip)
            }
        } else
            show()


    }

    /**
     * Card types 2 and 3 both map to "年", and any value other than 1–3 gives "未知".
     */
    fun getDate(vipCardType: Int): String {
        return when (vipCardType) {
            1 -> "月"
            2 -> "年"
            3 -> "年"
            else -> "未知"
        }
    }
}
