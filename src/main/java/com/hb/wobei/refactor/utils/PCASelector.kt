/*
 * Builds a three-level province, city and area wheel picker from the cities.json and area.json
 * assets, and reports the chosen row as two triples: ids first, then names. The constructor fills
 * three nested lists of "name-id" strings whose indices line up, so areaList[a][b] belongs to
 * cityList[a][b], which belongs to provinceList[a]. The picker's wheels get name-only copies of
 * these lists. The custom layout's finish and cancel views route to onClick, and showPCA can
 * preselect a row before showing the picker.
 */
package com.hb.wobei.refactor.utils

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.Area
import com.hb.wobei.refactor.network.City
import com.alverel.common.file.FileUtils

class PCASelector(
        ctx: HeBeiActivity,
        getPCA: (Triple<String, String, String>, Triple<String, String, String>) -> Unit): View.OnClickListener {

    // Entries are stored as "name-id"
    val provinceList = ArrayList<String>()
    /**
     * Holds one inner list per province, in the same order as provinceList.
     */
    val cityList = ArrayList<ArrayList<String>>()
    /**
     * Indexed as [province][city]; each innermost list holds that city's areas and may be empty.
     */
    val areaList = ArrayList<ArrayList<ArrayList<String>>>()
    var pvOptions: OptionsPickerView<*>

    init {
        initPCAList(ctx)

        // On selection, the area lookup uses getOrNull because a city may have no areas; the ""
        // fallback then becomes an empty id and an empty name through toPCAString.
        pvOptions = OptionsPickerBuilder(ctx) { a, b, c, v ->
            getPCA(
                    Triple(
                            toPCAString(provinceList[a], 1),
                            toPCAString(cityList[a][b], 1),
                            toPCAString(areaList[a][b].getOrNull(c) ?: "", 1)),
                    Triple(
                            toPCAString(provinceList[a], 0),
                            toPCAString(cityList[a][b], 0),
                            toPCAString(areaList[a][b].getOrNull(c) ?: "", 0))
            )
        }.setLayoutRes(R.layout.test_wheel) { v ->
            v.findViewById<TextView>(R.id.tv_finish).setOnClickListener(this)
            v.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        }
                .build<String>()

        (pvOptions as OptionsPickerView<String>).apply {
            // The wheels show only the text before the first '-', while the ids stay in the fields
            // for lookups by index.
            setPicker(provinceList.map{it.split("-")[0]},
                    cityList.map { c -> c.map { it.split("-")[0] } },
                    areaList.map { c -> c.map { b -> b.map { it.split("-")[0] } } } )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_finish -> {
                // returnData delivers the current wheel positions to the builder callback, and it
                // runs before dismiss closes the picker.
                pvOptions.returnData()
                pvOptions.dismiss()
            }
            R.id.tv_cancel -> {
                pvOptions.dismiss()
            }
        }
    }

    private fun initPCAList(ctx: Context) {
        val gson = Gson()
        // Cities must be grouped by province, because the loops below start a new group whenever
        // pname differs from the previous city's.
        val cityList = gson.fromJson<List<City>>(FileUtils.getFromAssets(ctx, "cities.json"),
                object : TypeToken<List<City>>() {}.type) as List<City>
        val areaList = gson.fromJson<List<Area>>(FileUtils.getFromAssets(ctx, "area.json"),
                object : TypeToken<List<Area>>() {}.type) as List<Area>

        // For example, cities with pname P, P, Q add two provinces, P and Q, each with the
        // provinceId of its first city.
        cityList.forEachIndexed { index, city ->
            if (index == 0) provinceList.add(city.pname + "-" + city.provinceId)
            else if (city.pname != cityList[index - 1].pname) provinceList.add(city.pname + "-" + city.provinceId)
        }

        // Uses the same grouping rule, so there is one inner list per provinceList entry; names
        // pass through fmtCityName first.
        cityList.forEachIndexed { index, city ->
            "${fmtCityName(city.cname)}-${city.cityId}".let {
                if (index == 0) this.cityList.add(arrayListOf(it))
                else if (city.pname == cityList[index - 1].pname) this.cityList.last().add(it)
                else this.cityList.add(arrayListOf(it))
            }
        }

        // Keeps the matching areas in area.json order, scanning the whole area list once per city.
        fun arrayFromCity(city: City): ArrayList<String> = ArrayList(areaList
                .filter { it.cityId == city.cityId }
                .map { "${it.name}-${it.id}" })

        cityList.forEachIndexed { index, city ->
            if (index == 0) this.areaList.add(arrayListOf(arrayFromCity(city)))
            else if (city.pname == cityList[index - 1].pname) this.areaList.last().add(arrayFromCity(city))
            else this.areaList.add(arrayListOf(arrayFromCity(city)))
        }
    }

    private fun toPCAString(str: String, index: Int): String {
        // Input without '-', such as the empty area fallback, yields "". Otherwise index 0 is the
        // name and index 1 is the id.
        if (!str.contains("-")) return ""
        return str.split("-")[index]
    }

    /**
     * With isId, p, c and a must equal an id; otherwise a substring of the whole entry is enough.
     * A level with no match stays at index 0, and when several entries match, the last one wins.
     * An empty p skips preselection.
     */
    fun showPCA(p: String = "", c: String = "", a: String = "", isId: Boolean = true) {
        if (p != "") {
            var pIndex = 0
            var cIndex = 0
            var aIndex = 0
            if (isId) {
                provinceList.forEachIndexed { index, s -> if (s.split("-")[1] == p) pIndex = index }
                cityList[pIndex].forEachIndexed { index, s -> if (s.split("-")[1] == c) cIndex = index }
                areaList[pIndex][cIndex].forEachIndexed { index, s -> if (s.split("-")[1] == a) aIndex = index }
            }
            else {
                provinceList.forEachIndexed { index, s -> if (s.contains(p)) pIndex = index }
                cityList[pIndex].forEachIndexed { index, s -> if (s.contains(c)) cIndex = index }
                areaList[pIndex][cIndex].forEachIndexed { index, s -> if (s.contains(a)) aIndex = index }
            }
            pvOptions.setSelectOptions(pIndex, cIndex, aIndex)
        }
        pvOptions.show()
    }

    /**
     * Appends 市 unless the name already contains 自治州 or 地区.
     */
    private fun fmtCityName(str: String) = if (str.contains("自治州") or str.contains("地区")) str else str + "市"

}
