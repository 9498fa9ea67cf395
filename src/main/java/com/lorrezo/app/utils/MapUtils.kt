/*
 * Wraps an AMap location client that is set up for one high-accuracy fix and passes each result to
 * a callback from the caller. One of the two init methods must run before startLocation or
 * stopLocation, because only they assign the lateinit mLocationClient. initLocation also posts
 * EventBus messages and saves the city on success, while initLocationSafety only forwards results.
 * Both return this, so a call can chain straight into startLocation.
 */
package com.lorrezo.app.utils

import android.content.Context
import android.os.Message
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.hb.wobei.refactor.constant.MsgWhat
import com.alverel.common.StringUtils
import com.alverel.common.persistence.SPUtils
import org.greenrobot.eventbus.EventBus

class MapUtils : StringUtils, MsgWhat {
    lateinit var mLocationClient: AMapLocationClient
    /**
     * Set to the current wall-clock millis when initLocation starts; initLocationSafety leaves it
     * unchanged.
     */
    var time: Long = 0

    fun initLocation(applicationContext: Context, located: (AMapLocation) -> Unit): MapUtils {
        time = System.currentTimeMillis()
        // Posted before the client exists, so subscribers get START_PROGRESS even though no
        // request begins until startLocation is called.
        EventBus.getDefault().post(Message.obtain().apply {
            what = START_PROGRESS
        })
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient.setLocationListener(AMapLocationListener { amapLocation ->
            if (amapLocation != null) {
                // An errorCode of 0 means success, but the callback runs on both branches, so
                // callers must check errorCode themselves.
                if (amapLocation.errorCode == 0) {
                    "定位成功".logD("MyLocation")
                    // The city is saved before the callback runs, so anything the callback
                    // triggers that reads currentCity sees the new value.
                    SPUtils.putSP(applicationContext, "currentCity", amapLocation.city)
                    located.invoke(amapLocation)
                    amapLocation.address.logE("Location")
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = RESTORE_LIST_HEIGHT
                    })
                } else {
                    located.invoke(amapLocation)

                    ("location Error, ErrCode:" + amapLocation.errorCode + ", errInfo:" + amapLocation.errorInfo).logE("MyLocation")
                }
            }
        })
        //初始化定位参数
        val mLocationOption = AMapLocationClientOption()
        //设置定位场景为签到
        mLocationOption.locationPurpose =
            AMapLocationClientOption.AMapLocationPurpose.SignIn
        //设置定位模式为高精度模式
        mLocationOption.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy

        //设置只定位一次，并取最新的定位结果
        mLocationOption.isOnceLocation = true
        // With once-location set, the client stops after one result, so every further fix needs
        // another startLocation call.
        mLocationOption.isOnceLocationLatest = true
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        return this
    }

    /**
     * The callback type allows null because this listener passes null results through instead of
     * dropping them.
     */
    fun initLocationSafety(applicationContext: Context, located: (AMapLocation?) -> Unit): MapUtils {
        mLocationClient = AMapLocationClient(applicationContext)
        mLocationClient.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(amapLocation: AMapLocation?) {
                if (amapLocation != null) {
                    if (amapLocation.errorCode == 0) {
                        located.invoke(amapLocation)
                        amapLocation.address.logE("LorreZoLocation")
                    } else {
                        located.invoke(amapLocation)
                        ("location Error, ErrCode:" + amapLocation.errorCode + ", errInfo:" + amapLocation.errorInfo).logE("LorreZoLocation")
                    }
                } else {
                    located.invoke(amapLocation)
                }
            }
        })
        //初始化定位参数
        val mLocationOption = AMapLocationClientOption()
        //设置定位场景为签到
        mLocationOption.locationPurpose =
            AMapLocationClientOption.AMapLocationPurpose.SignIn
        //设置定位模式为高精度模式
        mLocationOption.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy

        //设置只定位一次，并取最新的定位结果
        mLocationOption.isOnceLocation = true
        mLocationOption.isOnceLocationLatest = true
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        return this
    }

    fun startLocation() {
        // Stopping first ends any request still running, so a repeated call starts one fresh
        // single fix.
        mLocationClient.stopLocation()
        mLocationClient.startLocation()
    }

    fun stopLocation() {
        // The client is only stopped, not replaced, so startLocation can use it again.
        mLocationClient.stopLocation()
    }

}
