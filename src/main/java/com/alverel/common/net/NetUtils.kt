/*
 * Classifies the active network from ConnectivityManager's activeNetworkInfo, checking
 * connectivity before the transport type.
 */
package com.alverel.common.net

import android.content.Context
import android.net.ConnectivityManager

object NetUtils {

    enum class NetType { NONE, WIFI, MOBILE, OTHER }

    @Suppress("DEPRECATION")
    fun netType(ctx: Context): NetType {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return when {
            // Null means no active network; a network that is present but not connected also
            // counts as NONE.
            info == null || !info.isConnected -> NetType.NONE
            info.type == ConnectivityManager.TYPE_WIFI -> NetType.WIFI
            // Any other connected type, such as Ethernet, counts as OTHER.
            info.type == ConnectivityManager.TYPE_MOBILE -> NetType.MOBILE
            else -> NetType.OTHER
        }
    }
}
