package com.hb.wobei.refactor.main.base

import com.hb.wobei.refactor.network.VersionInfo
import com.hb.wobei.refactor.view.CustomRefreshFooter
import com.hb.wobei.refactor.view.CustomRefreshHeader
import com.alverel.activity.BaseApplication
import com.alverel.contact.ContactUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Registering the refresh creators in init runs them once per process, before any
 * SmartRefreshLayout is inflated, so every layout gets the custom header and footer.
 */
class HeBeiApplication : BaseApplication(), ContactUtils {
    override fun onCreate() {
        super.onCreate()
    }

    companion object {
        /**
         * Shared, mutable and nullable: it stays null until something assigns it, so readers must
         * check it.
         */
        var version: VersionInfo? = null
    }

    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            CustomRefreshHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            CustomRefreshFooter(context)
        }
    }
}
