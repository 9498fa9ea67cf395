package com.alverel.activity

/**
 * 注册EventBus
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Bus
