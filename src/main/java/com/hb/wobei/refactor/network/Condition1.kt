/*
 * Declares four constants with no fields or methods, whose ordinals follow declaration order.
 */
package com.hb.wobei.refactor.network

enum class Condition1 {
    ZUI_XIN,
    RE_MEN,
    GAO_JIA,
    DI_JIA
}
