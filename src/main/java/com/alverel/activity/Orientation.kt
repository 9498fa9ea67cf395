package com.alverel.activity

/**
 * 横竖屏控制
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Orientation(val isVertical: Boolean)
