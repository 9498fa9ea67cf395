/*
 * Logging extensions for any value, null included; a null value logs as the text "null".
 */
package com.alverel.common

import android.util.Log

interface StringUtils {

    /**
     * Uses the fixed tag "TAG".
     */
    fun Any?.logD() = logD("TAG")

    val logD: Any?.(String) -> Unit get() = { tag -> Log.d(tag, toString()) }

    fun Any?.logE(tag: String = "TAG") {
        Log.e(tag, toString())
    }
}
