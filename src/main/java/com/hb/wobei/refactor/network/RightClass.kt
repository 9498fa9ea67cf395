/*
 * Serializable model of a response envelope that holds a two-level category tree, where each
 * top-level entry has child entries and a selection flag.
 */
package com.hb.wobei.refactor.network

import java.io.Serializable

class RightClass : Serializable {
    var code: Int = 0

    var isSuccess: Boolean = false

    var msg: String? = null

    var data: List<DataBean> = ArrayList()

    class DataBean : Serializable {
        var id: Int = 0

        var name: String = ""

        var nextLevelVO: List<NextLevelVO> = ArrayList()

        var isCheck: Boolean = false

        class NextLevelVO : Serializable {
            var id: Int = 0

            var name: String = ""

            /**
             * Untyped, so levels deeper than two are not modelled.
             */
            var nextLevelVO: List<*>? = null
        }
    }
}
