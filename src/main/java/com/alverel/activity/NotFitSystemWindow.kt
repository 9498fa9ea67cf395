package com.alverel.activity

/**
 * 是否让内容区域从状态栏顶部开始
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class NotFitSystemWindow
