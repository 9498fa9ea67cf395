package com.alverel.contact

import java.nio.charset.Charset

/**
 * Pinyin initials and sorting of contact names. Initials of Chinese characters are read from
 * their GB2312 position (common characters); other characters stand for themselves.
 */
object SortUtils {

    private val gb2312 = Charset.forName("GB2312")

    /**
     * First GB2312 section-position code of each initial, a to z (no i, u, v), then the end.
     */
    private val starts = intArrayOf(1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590)
    private const val initials = "abcdefghjklmnopqrstwxyz"

    private fun headChar(c: Char): Char {
        if (c.toInt() < 0x80) return c
        val bytes = c.toString().toByteArray(gb2312)
        if (bytes.size < 2) return c
        val code = ((bytes[0].toInt() and 0xff) - 160) * 100 + ((bytes[1].toInt() and 0xff) - 160)
        for (i in initials.indices) if (code >= starts[i] && code < starts[i + 1]) return initials[i]
        return c
    }

    /**
     * The initial of each character: "张三" → "zs", "Tom" → "Tom".
     */
    fun getPinYinHeadChar(s: String): String = s.map { headChar(it) }.joinToString("")

    /**
     * Sorts by the initials of each entry (Chinese and Latin together, case ignored); entries not
     * starting with a letter come last.
     */
    fun sort(list: List<String>): List<String> = list.sortedWith(compareBy<String>(
            { !getPinYinHeadChar(it.take(1)).let { h -> h.isNotEmpty() && h[0].toUpperCase() in 'A'..'Z' } },
            { getPinYinHeadChar(it).toUpperCase() }))
}
