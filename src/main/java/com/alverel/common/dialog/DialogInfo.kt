package com.alverel.common.dialog

import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Target

/**
 * 注册弹框信息
 */
@Target(AnnotationTarget.CLASS)
annotation class DialogInfo(
        val height: Int, //弹框窗口高度
        val layoutId: Int, //弹框布局ID
        val width: Int //弹框窗口宽度
)
