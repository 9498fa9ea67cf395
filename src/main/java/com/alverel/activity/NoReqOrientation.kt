package com.alverel.activity

/**
 * 不需要横竖
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class NoReqOrientation
