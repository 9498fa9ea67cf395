/*
 * Defines the integer codes used as Message.what when posting over the event bus, as
 * NotificationClickReceiver does with LOGIN_BACK1. Each code is a property whose getter returns a
 * fixed hex value, so a class that implements MsgWhat can use the names unqualified. The companion
 * object repeats some codes and adds others, so they can be read as MsgWhat.NAME without
 * implementing the interface. All interface codes are distinct, and a new code must avoid every
 * value already taken in both blocks; 0x123 and 0x143 are among the free values in the range.
 */
package com.hb.wobei.refactor.constant

interface MsgWhat {

    val SWITCH_ME: Int
        get() = 0x112

    val HIDE_GOU: Int
        get() = 0x115

    val LOGIN_BACK: Int
        get() = 0x117

    val UPDATE_ME: Int
        get() = 0x118

    val UPDATE_RIGHT: Int
        get() = 0x119

    val UPDATE_ME_INFO: Int
        get() = 0x120

    val UPDATE_ME_HEBEI: Int
        get() = 0x124

    val START_PROGRESS: Int
        get() = 0x125

    val STOP_PROGRESS: Int
        get() = 0x126

    val POP_UP_PAY_PWD_DIALOG: Int
        get() = 0x127

    val BACK_FROM_LOGIN: Int
        get() = 0x128

    /**
     * Values are not declared in numeric order: this one, 0x121, follows 0x128.
     */
    val CHECK_RED_PACKET: Int
        get() = 0x121

    val DONT_USE_RED_PACKET: Int
        get() = 0x122

    val UPDATE_BADGE_NUMBER: Int
        get() = 0x133

    val CLEAR_BADGE_NUMBER: Int
        get() = 0x134

    val ADD_BADGE_NUMBER: Int
        get() = 0x136

    val UPDATE_LIFE: Int
        get() = 0x135

    val CLEAR_CODE_INPUT: Int
        get() = 0x137

    val CLEAR_ME_LIST: Int
        get() = 0x138

    val CLEAR_LIST: Int
        get() = 0x139

    val HIDE_LOCATION_BAR: Int
        get() = 0x148

    val SHOW_ALL_IMG: Int
        get() = 0x147

    val UPDATE_CITY: Int
        get() = 0x146

    val UPDATE_PAGE_AFTER_FILTER: Int
        get() = 0x145

    val ADD_EXCHANGE: Int
        get() = 0x144

    val HIDE_EXCHANGE: Int
        get() = 0x141

    val LOGIN_BACK1: Int
        get() = 0x142

    val NEED_FIRST_REQ: Int
        get() = 0x140

    val AFTER_OPEN_LOCATION_PERMISSION: Int
        get() = 0x149

    val RESTORE_LIST_HEIGHT: Int
        get() = 0x152

    val SCROLL_TO_TOP: Int
        get() = 0x153

    val AFTER_OPEN_LOCATION_PERMISSION_IN_RIGHT_FRAGMENT: Int
        get() = 0x154

    val UPDATE_ADDRESS: Int
        get() = 0x155

    val UPDATE_MY_ORDER_PAGE: Int
        get() = 0x156

    val UPDATE_ORDER_DETAIL_TIME: Int
        get() = 0x157

    val REFRESH_DAI_FU_KUAN: Int
        get() = 0x158

    val UPDATE_PERSONAL_INFO_CERTIFICATE: Int
        get() = 0x159

    val UPDATE_REFUND: Int
        get() = 0x161

    val UPDATE_NOTE: Int
        get() = 0x160

    val DO_LOCATE_JOB: Int
        get() = 0x150

    val HIDE_LOCATE_BAR: Int
        get() = 0x151

    /**
     * UPDATE_ME_INFO, START_PROGRESS, STOP_PROGRESS and DONT_USE_RED_PACKET repeat the interface
     * values here, so changing one copy requires changing the other. 0x129 to 0x132 are defined
     * only in this block.
     */
    companion object {
        val UPDATE_ME_INFO: Int
            get() = 0x120

        val START_PROGRESS: Int
            get() = 0x125

        val STOP_PROGRESS: Int
            get() = 0x126

        val DONT_USE_RED_PACKET: Int
            get() = 0x122

        val SHOW_BUTTON_TIP: Int
            get() = 0x129

        val SHOW_PHONE_NUMBER: Int
            get() = 0x130

        val SHOW_FLOATING_BUTTON: Int
            get() = 0x131

        val HIDE_FLOATING_BUTTON: Int
            get() = 0x132

    }
}
