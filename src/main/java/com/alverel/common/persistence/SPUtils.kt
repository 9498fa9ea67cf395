package com.alverel.common.persistence

import android.content.Context
import android.content.SharedPreferences

/**
 * One SharedPreferences file for all keys; values are stored as the type they are put with.
 */
object SPUtils {

    private fun sp(ctx: Context): SharedPreferences = ctx.getSharedPreferences("sp", Context.MODE_PRIVATE)

    /**
     * Stores String, Int, Boolean, Long and Float as such; any other value as its text.
     */
    fun putSP(ctx: Context, key: String, value: Any) {
        val editor = sp(ctx).edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * The value of [key], typed like [default]; [default] when it is absent. A value stored
     * with another type is converted through its text, or [default] when that fails.
     */
    fun getSP(ctx: Context, key: String, default: Any): Any {
        val value = sp(ctx).all[key] ?: return default
        if (value.javaClass == default.javaClass) return value
        val text = value.toString()
        return when (default) {
            is String -> text
            is Int -> text.toIntOrNull() ?: default
            is Long -> text.toLongOrNull() ?: default
            is Float -> text.toFloatOrNull() ?: default
            is Boolean -> if (text == "true" || text == "false") text.toBoolean() else default
            else -> value
        }
    }

    fun clearSP(ctx: Context) = sp(ctx).edit().clear().apply()
}
