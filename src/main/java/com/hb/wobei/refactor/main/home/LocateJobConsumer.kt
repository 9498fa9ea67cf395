/*
 * Reacts to the result of a location permission request for the home fragment. If permission is
 * granted and location is enabled, it sets HomeActivity.GET_LOCATION, starts a MapUtils location
 * fix and, inside checkVersion's callback, loads labels, other content and the fix before posting
 * UPDATE_PAGE_AFTER_FILTER. If permission is denied, it clears GET_LOCATION, posts START_PROGRESS
 * and shows the cardLocateService prompt. When a rationale can still be shown, the prompt's button
 * asks for both location permissions again. Otherwise it falls back to a fixed location, and the
 * button opens the settings page.
 */
package com.hb.wobei.refactor.main.home

import android.Manifest
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.lorrezo.app.utils.MapUtils
import com.hb.wobei.R
import com.hb.wobei.refactor.main.right.RightFragment
import com.hb.wobei.refactor.main.start.HomeActivity
import com.alverel.activity.BaseApplication
import com.tbruyelle.rxpermissions2.Permission
import com.zyp.cardview.YcCardView
import io.reactivex.functions.Consumer

@Suppress("USELESS_CAST")
class LocateJobConsumer(private val fragment: HomeFragment) : Consumer<Permission> {

    override fun accept(permission: Permission) {
        if (permission.granted) {
            with(fragment) {
                // If location services are off, a granted permission does nothing more here: the
                // flag is not changed and no progress message is posted.
                if (homeActivity.isLocationEnabled()) {
                    HomeActivity.GET_LOCATION = true
                    MapUtils().initLocation(BaseApplication.instance) { loc ->
                        logD("${loc.latitude} ${loc.longitude}", "xasdasdasda")
                        bp { w(m, START_PROGRESS) }
                        (act() as HomeActivity).checkVersion {
                            doLabelList(list)
                            doOther()
                            doLocation(loc)
                            bp { w(m, UPDATE_PAGE_AFTER_FILTER) }
                        }
                    }.startLocation()
                }
            }
        } else {
            with(fragment) {
                // This is true when the user denied without choosing never-ask-again, so the app
                // can still prompt from within itself.
                if (permission.shouldShowRequestPermissionRationale) {
                    HomeActivity.GET_LOCATION = false
                    bp { w(m, START_PROGRESS) }
                    doDefaultLocate()
                    requireView().findViewById<YcCardView>(R.id.cardLocateService).show()
                    requireView().findViewById<ImageView>(R.id.ivClose1).click {
                        requireView().findViewById<YcCardView>(R.id.cardLocateService).gone()
                    }
                    requireView().findViewById<TextView>(R.id.tvLiJiKaiQi).click {
                        // The request reports true only when both permissions are granted; in that
                        // case a new fix starts, the prompt hides and the page refreshes.
                        rp.request(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                            .subscribe { res ->
                                if (res) {
                                    HomeActivity.GET_LOCATION = true
                                    MapUtils()
                                        .initLocation(homeActivity) { loc ->
                                            doLocation(loc)
                                        }.startLocation()
                                    requireView().findViewById<YcCardView>(R.id.cardLocateService).gone()
                                    // After the refresh, the flOpenLocate view of fragmentList[1],
                                    // cast to RightFragment, is hidden as well.
                                    bp {
                                        w(
                                            m,
                                            UPDATE_PAGE_AFTER_FILTER
                                        )
                                    }
                                    ((act() as HomeActivity).ftu.fu.fragmentList[1] as RightFragment).requireView()
                                        .findViewById<FrameLayout>(R.id.flOpenLocate)?.gone()
                                }
                            }
                    }
                } else {
                    // After a permanent denial the app cannot show the permission prompt again, so
                    // the button leads to the system settings page instead.
                    HomeActivity.GET_LOCATION = false
                    bp { w(m, START_PROGRESS) }
                    (act() as HomeActivity).checkVersion {
                        doLabelList(list)
                        doOther()
                        // Only this branch copies cityList from homeActivity; the granted path
                        // does not.
                        cityList = homeActivity.cityList
                        // Fall back to a fixed default location in Hangzhou
                        var tAMapLocation = AMapLocation("xxx")
                        tAMapLocation.latitude = 30.280000
                        tAMapLocation.longitude = 120.150000
                        tAMapLocation.city = "杭州市"
                        doLocation(tAMapLocation)
                        requireView().findViewById<YcCardView>(R.id.cardLocateService).show()
                        requireView().findViewById<ImageView>(R.id.ivClose1).click {
                            requireView().findViewById<YcCardView>(R.id.cardLocateService).gone()
                        }
                        requireView().findViewById<TextView>(R.id.tvLiJiKaiQi).click {
                            homeActivity.goToPermissionSettingsPage()
                        }
                    }
                }

            }

        }
    }
}
