package com.alverel.common.regex

object ValidateUtils {

    /**
     * Whether the whole of [s] matches [regex].
     */
    fun isMatches(s: String, regex: String): Boolean = Regex(regex).matches(s)
}
