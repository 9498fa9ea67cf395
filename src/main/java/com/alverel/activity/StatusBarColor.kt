package com.alverel.activity

/**
 * 设置状态栏颜色
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class StatusBarColor(val color: String)
