package com.hb.wobei.refactor.view

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * The rights and shop tabs' underline: a LinePagerIndicator whose mode, size, radius and colour
 * the callers set.
 */
class MyIndicator(context: Context?) : LinePagerIndicator(context)
