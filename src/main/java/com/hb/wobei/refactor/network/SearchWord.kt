/*
 * Holds search hints: a status envelope around recommended words and one suggested word.
 */
package com.hb.wobei.refactor.network

data class SearchWord(
    var data: Data = Data(),
    var code: Int = 0,
    var msg: String = "",
    var success: Boolean = false
) {
    /**
     * Defaults to an empty list and empty string.
     */
    data class Data(
        var recommendWords: List<String> = listOf(),
        var suggestWord: String = ""
    )
}
