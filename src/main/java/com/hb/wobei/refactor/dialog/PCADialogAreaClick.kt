/*
 * Handles a tap on an area row. Unless the row is banned, it stores the area as selected and
 * splits the chosen province, city and area entries into a name and an id. It then dismisses the
 * dialog and invokes the callback.
 */
package com.hb.wobei.refactor.dialog

import android.view.View

internal class PCADialogAreaClick(
    private val binder: PCADialogAreaBinder,
    private val banned: Boolean,
    private val position: Int
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!banned) {
            binder.pcaDialog.areaIndex = position
            // Each entry must have the form "name-id": an entry with fewer parts, or with a
            // non-numeric id, throws.
            val (provinceName, provinceId) = binder.pcaDialog.provinceList[binder.pcaDialog.provinceIndex].split("-")
            val (cityName, cityId) = binder.pcaDialog.cityList[binder.pcaDialog.provinceIndex][binder.pcaDialog.cityIndex].split("-")
            val (areaName, areaId) = binder.pcaDialog.areaList[binder.pcaDialog.provinceIndex][binder.pcaDialog.cityIndex][binder.pcaDialog.areaIndex].split("-")
            binder.pcaDialog.dialog.dismiss()
            binder.callback(
                provinceName to provinceId.toInt(),
                cityName to cityId.toInt(),
                areaName to areaId.toInt()
            )
        }
    }
}
