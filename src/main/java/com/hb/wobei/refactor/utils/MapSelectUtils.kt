package com.hb.wobei.refactor.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Navigation to a shop through the map apps on the phone (Baidu, Tencent, AMap/Gaode).
 * Coordinates are AMap's (GCJ-02).
 */
object MapSelectUtils {
    /**
     * hasMap returns the installed apps in this order.
     */
    private val mapPackages = listOf("com.baidu.BaiduMap", "com.tencent.map", "com.autonavi.minimap")

    class LocationBean(val lat: Double, val lon: Double)

    /**
     * Package names of the installed map apps; with none installed the list holds one empty name,
     * which the map dialog shows as "您未安装任何地图APP".
     */
    fun hasMap(ctx: Context): List<String> {
        val installed = mapPackages.filter {
            try {
                ctx.packageManager.getPackageInfo(it, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
        return if (installed.isEmpty()) listOf("") else installed
    }

    fun toBaidu(ctx: Context, to: LocationBean) {
        // Latitude comes first, e.g. "latlng:39.9,116.4". coord_type=gcj02 tells Baidu the point
        // is in AMap coordinates.
        open(ctx, "baidumap://map/direction?destination=latlng:${to.lat},${to.lon}|name:终点&coord_type=gcj02&mode=driving")
    }

    fun toTencent(ctx: Context, to: LocationBean) {
        open(ctx, "qqmap://map/routeplan?type=drive&to=终点&tocoord=${to.lat},${to.lon}")
    }

    fun toGaodeNavi(ctx: Context, to: LocationBean) {
        open(ctx, "androidamap://navi?sourceApplication=${ctx.packageName}&lat=${to.lat}&lon=${to.lon}&dev=0&style=2")
    }

    private fun open(ctx: Context, uri: String) {
        // NEW_TASK lets this start from any Context, not only an Activity. With the target app
        // absent, startActivity throws ActivityNotFoundException.
        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
