/*
 * Wraps a response's code, msg and success around Data: upgrade and forceUpgrade flags, content,
 * fileUrl.
 */
package com.hb.wobei.refactor.network

data class VersionUpdate(
    var data: Data,
    var code: Int,
    var msg: String,
    var success: Boolean
) {
    data class Data(
        var content: String,
        var fileUrl: String,
        var forceUpgrade: Boolean,
        var upgrade: Boolean
    )
}
