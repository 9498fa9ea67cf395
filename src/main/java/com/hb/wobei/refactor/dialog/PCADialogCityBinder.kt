/*
 * Binds one city row of the picker the same way the area rows are bound. It checks bannedCities,
 * marks the row at cityIndex with addGou and attaches a PCADialogCityClick that also holds the
 * row's holder.
 */
package com.hb.wobei.refactor.dialog

import com.hb.wobei.R
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

internal class PCADialogCityBinder(
    val pcaDialog: PCADialog
) : (EasyRVHolder, Int) -> Unit {
    override fun invoke(h: EasyRVHolder, i: Int) {
        with(pcaDialog) {
            val banned = pcaDialog.bannedCities?.contains(pcaDialog.listCity[i].toPCAString(1).toInt()) ?: false
            if (banned) {
                h.tv(R.id.tvCell).txt(pcaDialog.listCity[i].toPCAString(0) + "（该地区暂不支持配送）").color("#ffc9c8cd")
            } else {
                h.tv(R.id.tvCell).txt(pcaDialog.listCity[i].toPCAString(0))
            }
            // cityIndex is -1 after a new province is picked, so no row matches.
            if (i == pcaDialog.cityIndex) {
                pcaDialog.addGou(h.tv(R.id.tvCell))
            } else {
                pcaDialog.run { h.tv(R.id.tvCell).setNullTVDrawable() }
            }
            pcaDialog.itemClick(h, PCADialogCityClick(this@PCADialogCityBinder, banned, i, h))
        }
    }
}
