package com.alverel.activity

/**
 * 沉浸式状态栏，topBarId的控件下移状态栏的高度
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Immersion(val topBarId: Int)
