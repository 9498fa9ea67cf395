/*
 * Stores the running Application in instance during onCreate; reading instance before that throws.
 */
package com.alverel.activity

import android.app.Application

open class BaseApplication : Application() {

    companion object {
        /**
         * Renamed on the JVM so it does not clash with getInstance.
         */
        @get:JvmName("instance")
        lateinit var instance: BaseApplication

        fun getInstance() = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }
}
