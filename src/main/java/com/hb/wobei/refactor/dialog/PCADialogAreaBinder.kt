/*
 * Binds one area row of the picker: rows whose id from toPCAString(1) appears in bannedAreas get a
 * no-delivery suffix and another color, and each row gets a PCADialogAreaClick carrying its
 * position and banned flag.
 */
package com.hb.wobei.refactor.dialog

import com.hb.wobei.R
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

internal class PCADialogAreaBinder(
    val pcaDialog: PCADialog,
    val callback: (Pair<String, Int>, Pair<String, Int>, Pair<String, Int>) -> Unit
) : (EasyRVHolder, Int) -> Unit {
    override fun invoke(h: EasyRVHolder, i: Int) {
        with(pcaDialog) {
            // A null bannedAreas means nothing is banned, and toInt() throws on a non-numeric id.
            val banned = pcaDialog.bannedAreas?.contains(pcaDialog.listArea[i].toPCAString(1).toInt()) ?: false
            if (banned) {
                h.tv(R.id.tvCell).txt(pcaDialog.listArea[i].toPCAString(0) + "（该地区暂不支持配送）").color("#ffc9c8cd")
            } else {
                h.tv(R.id.tvCell).txt(pcaDialog.listArea[i].toPCAString(0))
            }
            if (i == pcaDialog.areaIndex) {
                pcaDialog.addGou(h.tv(R.id.tvCell))
            } else {
                pcaDialog.run { h.tv(R.id.tvCell).setNullTVDrawable() }
            }
            pcaDialog.itemClick(h, PCADialogAreaClick(this@PCADialogAreaBinder, banned, i))
        }
    }
}
