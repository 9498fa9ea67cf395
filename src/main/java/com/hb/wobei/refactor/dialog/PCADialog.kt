package com.hb.wobei.refactor.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.support.design.widget.BottomSheetDialog
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alverel.activity.BaseInterface
import com.alverel.common.file.FileUtils
import com.google.gson.Gson
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.Area
import com.hb.wobei.refactor.network.City
import com.hb.wobei.refactor.view.RightTabView3
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * Province / city / area picker: three tabs over three lists in a bottom sheet. Banned ids show
 * grey with "（该地区暂不支持配送）" and ignore taps; choosing an area closes the dialog and calls back
 * with the (name, id) of the province, city and area. Entries are "name-id", read from the assets
 * cities.json and area.json as PCASelector reads them.
 */
class PCADialog(
        ctx: HeBeiActivity,
        val bannedProvinces: List<Int>?,
        val bannedCities: List<Int>?,
        val bannedAreas: List<Int>?,
        callback: (Pair<String, Int>, Pair<String, Int>, Pair<String, Int>) -> Unit
) : BaseInterface {
    val provinceList = ArrayList<String>()
    val cityList = ArrayList<ArrayList<String>>()
    val areaList = ArrayList<ArrayList<ArrayList<String>>>()
    // What the city and area lists show: the chosen province's cities and the chosen city's areas
    val listCity = ArrayList<String>()
    val listArea = ArrayList<String>()
    // -1 means nothing chosen at that level
    var provinceIndex = -1
    var cityIndex = -1
    var areaIndex = -1
    val dialog: Dialog = BottomSheetDialog(ctx)
    private val dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_pca, null)
    val vpPCA: ViewPager = dialogView.findViewById(R.id.vpPCA)
    val rvProvince = RecyclerView(ctx)
    val rvCity = RecyclerView(ctx)
    val rvArea = RecyclerView(ctx)
    val tab1 = RightTabView3(ctx)
    val tab2 = RightTabView3(ctx)
    val tab3 = RightTabView3(ctx)
    private val tabs = listOf(tab1, tab2, tab3)

    init {
        initPCAList(ctx)
        dialog.setContentView(dialogView)
        dialogView.findViewById<View>(R.id.ivClose).click(PCADialogDismissClick(dialog))

        tab1.click { vpPCA.currentItem = 0 }
        tab2.click(PCADialogTab1Click(tab2, this, ctx))
        tab3.click(PCADialogTab2Click(tab3, this, ctx))

        val pages = listOf(rvProvince, rvCity, rvArea)
        pages.forEach { it.layoutManager = LinearLayoutManager(ctx) }
        vpPCA.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size

            override fun isViewFromObject(view: View, obj: Any) = view == obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(pages[position])
                return pages[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        // The three tabs sit in a MagicIndicator that follows the pages
        val indicatorPCA = dialogView.findViewById<MagicIndicator>(R.id.indicatorPCA)
        indicatorPCA.navigator = CommonNavigator(ctx).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = tabs.size

                override fun getTitleView(context: Context?, index: Int): IPagerTitleView = tabs[index]

                override fun getIndicator(context: Context?): IPagerIndicator = LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    val density = ctx.resources.displayMetrics.density
                    lineWidth = 17 * density
                    lineHeight = 3 * density
                    roundRadius = 1.5f * density
                    setColors(Color.parseColor("#B3926F"))
                }
            }
        }
        ViewPagerHelper.bind(indicatorPCA, vpPCA)
        rvProvince.wrap.rvAdapter(provinceList, PCADialogProvinceBinder(this), R.layout.item_pca)
        rvCity.wrap.rvAdapter(listCity, PCADialogCityBinder(this), R.layout.item_pca)
        rvArea.wrap.rvAdapter(listArea, PCADialogAreaBinder(this, callback), R.layout.item_pca)
        setLocation("", "", "")
    }

    /**
     * Index 0 is the name and 1 is the id of a "name-id" entry.
     */
    fun String.toPCAString(index: Int): String {
        if (!contains("-")) return ""
        return split("-")[index]
    }

    /**
     * Preselects the province, city and area with these ids and opens at the deepest level found;
     * unknown or empty ids start the pick from the provinces.
     */
    fun setLocation(pId: String, cId: String, aId: String) {
        provinceIndex = provinceList.indexOfFirst { it.toPCAString(1) == pId }
        cityIndex = if (provinceIndex == -1) -1 else cityList[provinceIndex].indexOfFirst { it.toPCAString(1) == cId }
        areaIndex = if (cityIndex == -1) -1 else areaList[provinceIndex][cityIndex].indexOfFirst { it.toPCAString(1) == aId }
        listCity.clear()
        listArea.clear()
        if (provinceIndex != -1) listCity.addAll(cityList[provinceIndex])
        if (cityIndex != -1) listArea.addAll(areaList[provinceIndex][cityIndex])
        tab1.text = if (provinceIndex == -1) "请选择" else provinceList[provinceIndex].toPCAString(0)
        tab2.text = if (provinceIndex == -1) "" else if (cityIndex == -1) "请选择" else listCity[cityIndex].toPCAString(0)
        tab3.text = if (cityIndex == -1) "" else if (areaIndex == -1) "请选择" else listArea[areaIndex].toPCAString(0)
        rvProvince.update()
        rvCity.update()
        rvArea.update()
        vpPCA.currentItem = if (cityIndex != -1) 2 else if (provinceIndex != -1) 1 else 0
    }

    fun show() {
        dialog.show()
    }

    // Marks the chosen row with a tick at its end
    fun addGou(tv: TextView) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.selected, 0)
    }

    /**
     * Each province's cities must follow each other in cities.json; areas are matched to their
     * city by cityId.
     */
    private fun initPCAList(ctx: HeBeiActivity) {
        val gson = Gson()
        val cities = gson.fromJson<List<City>>(FileUtils.getFromAssets(ctx, "cities.json"), PCADialogCityListType().type)
        val areas = gson.fromJson<List<Area>>(FileUtils.getFromAssets(ctx, "area.json"), PCADialogAreaListType().type)
        cities.forEachIndexed { index, city ->
            val areasOfCity = ArrayList(areas.filter { it.cityId == city.cityId }.map { "${it.name}-${it.id}" })
            if (index == 0 || city.pname != cities[index - 1].pname) {
                provinceList.add(city.pname + "-" + city.provinceId)
                cityList.add(arrayListOf())
                areaList.add(arrayListOf())
            }
            cityList.last().add("${fmtCityName(city.cname)}-${city.cityId}")
            areaList.last().add(areasOfCity)
        }
    }

    // As PCASelector shows city names: "杭州" becomes "杭州市", names with 自治州 or 地区 stay
    private fun fmtCityName(str: String) = if (str.contains("自治州") or str.contains("地区")) str else str + "市"
}
