package com.hb.wobei.refactor.network

import java.io.Serializable

/**
 * VersionInfo is Serializable with defaults for every field, so it can be built without arguments.
 */
class VersionInfo : Serializable{

    var code: Int = 0
    var data: Data = Data()
    var msg = ""
    var success: Boolean = false
    /**
     * Data is Serializable so it can be serialized together with VersionInfo.
     */
    class Data :Serializable{
        var client = 0
        var createTime = ""
        var downloadUrl = ""
        var id = 0
        var notes = ""
        var status = 0
        var type = 0
        var version = ""
        // What the version check (HomeActivity.checkVersion) reads
        var upgrade = false
        var forceUpgrade = false
        var content = ""
        var fileUrl = ""
    }
}
