/*
 * Builds a Message through the fragment's o from w(m, UPDATE_CITY), paired with the location's
 * city name.
 */
package com.hb.wobei.refactor.main.home

import android.os.Message
import com.amap.api.location.AMapLocation

class UpdateCityMessage(private val fragment: HomeFragment, private val loc: AMapLocation) :
    () -> Message {
    override fun invoke(): Message {
        with(fragment) {
            return o(
                w(m, UPDATE_CITY),
                loc.city
            )
        }
    }
}
