package com.hb.wobei.refactor.main.home

// Maps index 0 to 1 and every other index to 0.
@Suppress("USELESS_CAST")
object IndexFlip : (Int) -> Int {
    /**
     * Only 0 maps to 1, so negative and large indices also yield 0.
     */
    override fun invoke(i: Int): Int {
        return if (i == 0) 1 else 0
    }
}
