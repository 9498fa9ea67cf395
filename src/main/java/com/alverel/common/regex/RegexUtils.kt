package com.alverel.common.regex

object RegexUtils {

    /**
     * Mainland mobile number: 11 digits, 1 then 3-9.
     */
    fun checkPhoneNum(num: String): Boolean = ValidateUtils.isMatches(num, "^1[3-9]\\d{9}$")

    /**
     * Identity card number: 15 digits, or 18 with a valid birth date and check digit (0-9 or X).
     */
    fun checkIdNum(id: String): Boolean {
        if (ValidateUtils.isMatches(id, "^[1-9]\\d{7}((0[1-9])|(1[0-2]))((0[1-9])|([12]\\d)|(3[01]))\\d{3}$")) return true
        if (!ValidateUtils.isMatches(id, "^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(1[0-2]))((0[1-9])|([12]\\d)|(3[01]))\\d{3}[0-9Xx]$")) return false
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val sum = (0 until 17).sumBy { (id[it] - '0') * weights[it] }
        return "10X98765432"[sum % 11] == id[17].toUpperCase()
    }
}
