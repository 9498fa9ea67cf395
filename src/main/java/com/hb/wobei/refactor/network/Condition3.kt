/*
 * Declares three constants, and THREE and SIX carry no numeric value of their own.
 */
package com.hb.wobei.refactor.network

enum class Condition3 {
    FU_JIN,
    THREE,
    SIX
}
