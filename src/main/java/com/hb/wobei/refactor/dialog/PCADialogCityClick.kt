/*
 * Handles a tap on a city row. Unless the row is banned, it selects the city, clears any area
 * choice and refills listArea with that city's areas. It then redraws both lists, moves the pager
 * to the third page and updates the tab labels.
 */
package com.hb.wobei.refactor.dialog

import android.view.View
import com.hb.wobei.R
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

internal class PCADialogCityClick(
    private val binder: PCADialogCityBinder,
    private val banned: Boolean,
    private val position: Int,
    private val holder: EasyRVHolder
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!banned) {
            // This must be set before the areaList lookup below, which indexes by cityIndex.
            binder.pcaDialog.cityIndex = position
            binder.pcaDialog.areaIndex = -1
            binder.pcaDialog.listArea.clear()
            binder.pcaDialog.listArea.addAll(binder.pcaDialog.areaList[binder.pcaDialog.provinceIndex][binder.pcaDialog.cityIndex])
            binder.pcaDialog.update(binder.pcaDialog.rvCity)
            binder.pcaDialog.update(binder.pcaDialog.rvArea)
            binder.pcaDialog.vpPCA.currentItem = 2
            binder.pcaDialog.tab2.text = with(binder.pcaDialog) { holder.tv(R.id.tvCell).textString }
            binder.pcaDialog.tab3.text = "请选择"
        }
    }
}
