/*
 * Lets the user search cities by typed text and pick one. Each text change sends a city search
 * request, limited by time, and its response replaces the contents of cityList, the list the
 * result adapter reads, before the list view is refreshed. Tapping a row stores the city id and
 * name, posts an UPDATE_CITY message carrying the name, hides the keyboard, and closes
 * UserCityActivity and this screen.
 */
package com.hb.wobei.refactor.main.home.locate

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView

import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.ChengShiSouSuo
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.AbstractActivity
import com.alverel.activity.LayoutId
import com.alverel.common.persistence.SPUtils

@LayoutId(id = R.layout.activity_city_search)
class CitySearchActivity : HeBeiActivity() {

    override fun init(bundle: Bundle?) {
        val tvCancelSearch = findViewById<TextView>(R.id.tvCancelSearch)
        tvCancelSearch.click { finish() }

        // The adapter and the search callback share this one list, so each response refills it in
        // place rather than assigning a new list.
        val cityList = ArrayList<ChengShiSouSuo.Data>()
        val rvSearchResult = findViewById<RecyclerView>(R.id.rvSearchResult).show()
        rvSearchResult.wrap.rvAdapter(cityList, { h, position ->
            val tvCityName = h.tv(R.id.tvCityName)
            tvCityName.txt(cityList[position].cityName)
            h.itemClick {
                SPUtils.putSP(this, "cityId", cityList[position].cityId)
                saveNewCity(this, cityList[position].cityName, cityList[position].cityId.s)
                bp { m.w(UPDATE_CITY).o(cityList[position].cityName) }
                closeKeyboard(this)
                AbstractActivity.finishActivityByName("UserCityActivity")
                finish()
            }
        }, R.layout.item_city_search)

        var lastSearchTime = 0L

        // searches at most once every 500 ms while typing
        findViewById<EditText>(R.id.etSearch).onChanged {
            // Empty text sends no request, so the previous results stay on screen.
            if (it == null || it.length <= 0) return@onChanged
            // Example: if the last request was at 1000 ms, a change at 1300 sends nothing, and one
            // at 1600 sends a request and moves the mark to 1600.
            if (systemTime - lastSearchTime > 500) {
                lastSearchTime = systemTime
                Req.cheng_shi_sou_suo(it.s) {
                    cityList.clear()
                    cityList.addAll(it.data)
                    findViewById<RecyclerView>(R.id.rvSearchResult).update()
                }
            }
        }

    }
}
