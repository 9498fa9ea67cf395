/*
 * Application subclass that sets up app-wide services. When the instance is constructed, it
 * installs default header and footer factories for every SmartRefreshLayout. In onCreate it starts
 * the push SDK. A companion field holds version info that the whole process can read.
 */
package com.hb.wobei.refactor.main.base

import com.hb.wobei.refactor.network.VersionInfo
import com.hb.wobei.service.HeBeiIntentService
import com.hb.wobei.service.HeBeiPushService
import com.igexin.sdk.PushManager
import com.hb.wobei.refactor.view.CustomRefreshFooter
import com.hb.wobei.refactor.view.CustomRefreshHeader
import com.alverel.activity.BaseApplication
import com.alverel.contact.ContactUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class HeBeiApplication : BaseApplication(), ContactUtils {
    override fun onCreate() {
        super.onCreate()
        // Push: the SDK runs in HeBeiPushService and hands messages to HeBeiIntentService
        PushManager.getInstance().initialize(this, HeBeiPushService::class.java)
        PushManager.getInstance().registerPushIntentService(this, HeBeiIntentService::class.java)
    }

    companion object {
        /**
         * Starts as null and nothing here assigns it, so any reader must handle null.
         */
        var version: VersionInfo? = null
    }

    /**
     * An init block runs during construction, before onCreate, so these defaults are in place
     * before any SmartRefreshLayout is built. Each creator ignores its second argument and builds
     * from the given context.
     */
    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            CustomRefreshHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            CustomRefreshFooter(context)
        }
    }
}
