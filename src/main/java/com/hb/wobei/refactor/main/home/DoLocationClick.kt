/*
 * Handles a click that adopts the located city: it stores and saves the city id, posts an update
 * message, requests that city's labels at the located coordinates, and hides the location card.
 */
package com.hb.wobei.refactor.main.home

import android.view.View
import com.amap.api.location.AMapLocation
import com.hb.wobei.R
import com.hb.wobei.refactor.network.City
import com.hb.wobei.refactor.network.Req
import com.alverel.common.persistence.SPUtils
import com.zyp.cardview.YcCardView

class DoLocationClick(
    private val fragment: HomeFragment,
    private val city: City,
    private val location: AMapLocation
) : (View) -> Unit {
    override fun invoke(view: View) {
        SPUtils.putSP(fragment.act, "cityId", city.cityId)
        fragment.saveNewCity(fragment.act, location.city, city.cityId)
        fragment.bp(UpdateCityMessage(fragment, location))
        // Reads back the id stored at the start of invoke, so labels load for the newly chosen
        // city.
        Req.shou_ye_biao_qian(
            fragment.getS(SPUtils.getSP(fragment.act, "cityId", "")), fragment.getS(
                location.latitude
            ), fragment.getS(location.longitude)
        ) { CityTagsHandler(fragment).invoke(it) }
        fragment.gone(fragment.view!!.findViewById<YcCardView>(R.id.cardLocate))
    }

}
