/*
 * Defines the three ShopTag constants.
 */
package com.hb.wobei.refactor.network

enum class ShopTag {
    /**
     * Ordinals follow the order written here: ONE is 0, MANY is 1 and ZERO is 2.
     */
    ONE,MANY,ZERO
}
