/*
 * Binds one province row of the picker. Ids listed in bannedProvinces get a no-delivery suffix and
 * another color, the row at provinceIndex is marked with addGou, and a PCADialogProvinceClick is
 * attached.
 */
package com.hb.wobei.refactor.dialog

import com.hb.wobei.R
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

internal class PCADialogProvinceBinder(
    val pcaDialog: PCADialog
) : (EasyRVHolder, Int) -> Unit {
    override fun invoke(h: EasyRVHolder, i: Int) {
        with(pcaDialog) {
            val banned = pcaDialog.bannedProvinces?.contains(pcaDialog.provinceList[i].toPCAString(1).toInt()) ?: false
            if (banned) {
                h.tv(R.id.tvCell).txt(pcaDialog.provinceList[i].toPCAString(0) + "（该地区暂不支持配送）").color("#ffc9c8cd")
            } else {
                // Setting the color here resets any color left on a recycled holder by a banned
                // row.
                h.tv(R.id.tvCell).txt(pcaDialog.provinceList[i].toPCAString(0)).color("#ff393649")
            }
            if (i == pcaDialog.provinceIndex) {
                pcaDialog.addGou(h.tv(R.id.tvCell))
            } else {
                pcaDialog.run { h.tv(R.id.tvCell).setNullTVDrawable() }
            }
            pcaDialog.itemClick(h, PCADialogProvinceClick(this@PCADialogProvinceBinder, banned, i, h))
        }
    }
}
