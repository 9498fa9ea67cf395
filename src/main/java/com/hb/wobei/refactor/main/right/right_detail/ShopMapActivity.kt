/*
 * Shows one shop on an AMap 2D map and lets the user pass its coordinates to an installed
 * third-party map app. init reads the shop's name, address, latitude and longitude from extras,
 * centres the camera on that point and adds a marker whose icon is drawn from a hidden info view.
 * Tapping that marker either shows a toast when no map-app package was found or opens a bottom
 * sheet listing the packages, and picking one hands the point to MapSelectUtils. mapView is
 * created in init and gets the other lifecycle calls through the overrides at the end.
 */
package com.hb.wobei.refactor.main.right.right_detail

import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.MyLocationStyle
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.utils.MapSelectUtils
import com.alverel.activity.LayoutId
import kotlinx.android.synthetic.main.activity_shop_map.*

@LayoutId(id = R.layout.activity_shop_map)
class ShopMapActivity : HeBeiActivity(), LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    lateinit var aMap: AMap
    lateinit var dialogMap: BottomSheetDialog
    private var geocodeSearch: GeocodeSearch? = null
    // Package names returned by MapSelectUtils.hasMap; only three specific names are recognised
    // further down.
    lateinit var mapAppList: List<String>
    // Inflated once in init, added to flParent and hidden, then used as the source of the marker
    // bitmap; onRegeocodeSearched also writes into it.
    private lateinit var dialogView: View

    fun getAddressByLatlng(latitude: Double, longitude: Double) {
    }

    override fun init(bundle: Bundle?) {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.setLimitText(extraStr("name"), 10)
        // The MapView needs onCreate with the saved bundle before its map is read on the next
        // line.
        mapView.onCreate(bundle)
        aMap = mapView.map
        mapAppList = MapSelectUtils.hasMap(this)
        dialogMap = getBottomSheetDialog(R.layout.rv_map_type)
        dialogView = inf(R.layout.navi_view)
        val flParent = findViewById<FrameLayout>(R.id.flParent)
        flParent.addView(dialogView, getWC(), getWC())
        dialogView.hide()
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.interval(2000) //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.hecard)) //设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle) //设置定位蓝点的Style
        aMap.setMyLocationEnabled(false)  //设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        //设置缩放级别
        val latitude = extraStr("latitude").toDouble()
        val longitude = extraStr("longitude").toDouble()
        val latLng = LatLng(latitude, longitude)
        // Zoom is set first, then the camera is centred on the shop, giving a close view of the
        // point.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(20f))
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        myLocationStyle.myLocationType(2)
        dialogView.tv(R.id.tvShopName).text = extraStr("name")
        dialogView.tv(R.id.tvShopAddress).text = extraStr("address")
        // The marker and its click listener are created only inside this callback, once the bitmap
        // exists; the title "marker1" is the key the listener matches.
        dialogView.loadBitmapFromView(0) { bitmap ->
            aMap.addMarker(MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .draggable(true)
                    .title("marker1"))
            aMap.setOnMarkerClickListener {
                when (it.title) {
                    "marker1" -> {
                        // An empty list means hasMap found none of the supported apps, so only a
                        // toast is shown.
                        if (mapAppList.isEmpty()) {
                            toast("暂未找到第三方地图软件\n请先下载哦")
                        } else {
                            doMapSelectDialog(latLng.latitude, latLng.longitude)
                        }
                    }
                }
                // Returning true tells the map that this listener handled the click.
                true
            }
        }
    }

    //打开地图APP的选择框
    fun doMapSelectDialog(lat: Double, lon: Double) {
        val wrap = dialogMap.rv(R.id.rvMap).getWrap()
        // Each row reads mapAppList at its own position i. Baidu, Tencent and AutoNavi package
        // names get readable labels. Any other package gets the fallback label, and clicking it
        // starts no app but still closes the sheet.
        wrap.rvAdapter(mapAppList.toMutableList(), { h, i ->
            h.tv(R.id.tvMapName).txt(when (mapAppList[i]) {
                "com.baidu.BaiduMap" -> {
                    "百度地图"
                }
                "com.tencent.map" -> "腾讯地图"
                "com.autonavi.minimap" -> "高德地图"
                else -> "您未安装任何地图APP"
            }).click {
                when (mapAppList[i]) {
                    "com.baidu.BaiduMap" -> MapSelectUtils.toBaidu(this, MapSelectUtils.LocationBean(lat, lon))
                    "com.tencent.map" -> MapSelectUtils.toTencent(this, MapSelectUtils.LocationBean(lat, lon))
                    "com.autonavi.minimap" -> MapSelectUtils.toGaodeNavi(this, MapSelectUtils.LocationBean(lat, lon))
                }
                // The sheet is dismissed after the chosen app is launched, or after a click on an
                // unmatched row.
                dialogMap.dismiss()
            }
        }, R.layout.item_map)
        dialogMap.show()
    }


    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
    }

    override fun deactivate() {
    }


    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {

    }

    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
        // A null result leaves the address from the extras unchanged; otherwise the formatted
        // address replaces it in dialogView.
        if (regeocodeResult != null) {
            val regeocodeAddress = regeocodeResult.regeocodeAddress
            val formatAddress = regeocodeAddress.formatAddress
            dialogView.tv(R.id.tvShopAddress).text = formatAddress
        }
    }

    override fun onLocationChanged(location: AMapLocation?) {
    }

    //各类生命周期
    override fun onDestroy() {
        super.onDestroy()
        // Each lifecycle override calls super and then forwards the same event to the MapView.
        mapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }
}
