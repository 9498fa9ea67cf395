/*
 * Handles a tap on a province row. Unless the row is banned, it selects the province, clears the
 * city and area choices and refills listCity from cityList. It then redraws the province and city
 * lists and shows the second page.
 */
package com.hb.wobei.refactor.dialog

import android.view.View
import com.hb.wobei.R
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

internal class PCADialogProvinceClick(
    private val binder: PCADialogProvinceBinder,
    private val banned: Boolean,
    private val position: Int,
    private val holder: EasyRVHolder
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!banned) {
            binder.pcaDialog.provinceIndex = position
            binder.pcaDialog.cityIndex = -1
            binder.pcaDialog.areaIndex = -1
            binder.pcaDialog.listCity.clear()
            binder.pcaDialog.listCity.addAll(binder.pcaDialog.cityList[position])
            binder.pcaDialog.update(binder.pcaDialog.rvProvince)
            binder.pcaDialog.update(binder.pcaDialog.rvCity)
            binder.pcaDialog.vpPCA.currentItem = 1
            // tab1 takes the tapped cell's text, tab2 prompts for a choice, and tab3 is emptied.
            binder.pcaDialog.tab1.text = with(binder.pcaDialog) { holder.tv(R.id.tvCell).textString }
            binder.pcaDialog.tab2.text = "请选择"
            binder.pcaDialog.tab3.text = ""
        }
    }
}
