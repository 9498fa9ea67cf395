package com.alverel.activity

/**
 * 页面布局
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class LayoutId(val id: Int)
