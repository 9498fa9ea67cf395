package com.alverel.common.encrypted

import java.security.MessageDigest

object MD5Utils {

    /**
     * MD5 of the UTF-8 bytes of [s], 32 lowercase hex digits.
     */
    fun md5(s: String): String =
            MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
