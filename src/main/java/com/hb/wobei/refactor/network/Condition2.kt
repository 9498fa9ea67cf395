/*
 * Declares three plain constants, whose ordinals run from 0 to 2 in declaration order.
 */
package com.hb.wobei.refactor.network

enum class Condition2 {
    BU_XIAN_SHU_XING,
    TONG_YONG_QUAN_YI,
    HE_KA_ZHUAN_SHU
}
