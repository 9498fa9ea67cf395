package com.alverel.activity

/**
 * 白色状态栏
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class StatusBarBlackText
