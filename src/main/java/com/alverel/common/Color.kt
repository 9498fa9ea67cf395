/*
 * Gives implementing classes a fully transparent color int for use as a status bar or background
 * color.
 */
package com.alverel.common

interface Color {
    val transparent get() = android.graphics.Color.parseColor("#00000000")
}
