/*
 * Abstract base fragment that gives subclasses the HeBeiPresenter helpers. It also persists the
 * device coordinates. Nearly every member is an override that calls super, so the behaviour and
 * every message code come from HeBeiPresenter's implementations. The fragment's own state is act,
 * which onAttach sets by casting the host context. The location helpers read act, so they may only
 * run once the fragment is attached. Coordinates go through SPUtils as strings under fixed keys,
 * and reads fall back to an empty string.
 */
package com.hb.wobei.refactor.main.base

import android.content.Context
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.hb.wobei.refactor.constant.MsgWhat
import com.alverel.common.persistence.SPUtils
import com.alverel.view.KotlinFragment

abstract class HeBeiFragment : KotlinFragment(), HeBeiPresenter {


    /**
     * Because this override and the ones below only call super, changing what they do means
     * changing HeBeiPresenter, or replacing a body here for fragments only.
     */
    override fun getPCAID(ctx: Context) = super.getPCAID(ctx)
    override fun saveNewCity(ctx: Context, cityName: String, cityId: String) {
        super.saveNewCity(ctx, cityName, cityId)
    }

    override fun findLimitPCA(ctx: Context, provinceList: List<Int>?, cityList: List<Int>?, areaList: List<Int>?): String {
        return super.findLimitPCA(ctx, provinceList, cityList, areaList)
    }

    /**
     * Both values pass through getS before being stored, under the keys "latitude" and
     * "longitude". These keys must match the ones getLat and getLon read. This writes through act,
     * so calling it before onAttach throws UninitializedPropertyAccessException.
     */
    fun saveLatLon(loc: AMapLocation) {
        SPUtils.putSP(act, "latitude", getS(loc.latitude))
        SPUtils.putSP(act, "longitude", getS(loc.longitude))
    }

    /**
     * If saveLatLon has never run, the lookup falls back to "" and that value is passed to getS.
     * Callers therefore need to handle a result built from an empty stored value.
     */
    fun getLat() = getS(SPUtils.getSP(act, "latitude", ""))

    fun getLon() = getS(SPUtils.getSP(act, "longitude", ""))

    // The same values read as properties
    val lat @JvmName("lat") get() = getLat()
    val lon @JvmName("lon") get() = getLon()

    override fun savePCAID(ctx: Context, province: String, city: String, area: String) {
        super.savePCAID(ctx, province, city, area)
    }

    override fun saveAddressId(ctx: Context, addressId: String) {
        super.saveAddressId(ctx, addressId)
    }

    override fun getTagBindResult(value: Int) = super.getTagBindResult(value)

    override fun getAddressId(ctx: Context): String {
        return super.getAddressId(ctx)
    }

    override fun initBtmHint(ctx: Context, tvBtm: TextView) {
        super.initBtmHint(ctx, tvBtm)
    }

    override fun isCert(ctx: Context): Boolean {
        return super.isCert(ctx)
    }

    override fun isVip(ctx: Context): Boolean {
        return super.isVip(ctx)
    }

    override fun saveUserPCA(ctx: Context, address: String) {
        super.saveUserPCA(ctx, address)
    }
    override fun saveUserName(ctx: Context, address: String) {
        super.saveUserName(ctx, address)

    }
    override fun saveUserPhone(ctx: Context, address: String) {
        super.saveUserPhone(ctx, address)
    }

    override fun saveUserAddress(ctx: Context, address: String) {
        super.saveUserAddress(ctx, address)
    }

    override fun getUserPCA(ctx: Context) = super.getUserPCA(ctx)
    override fun getUserName(ctx: Context) = super.getUserName(ctx)
    override fun getUserPhone(ctx: Context) = super.getUserPhone(ctx)
    override fun getUserAddress(ctx: Context) = super.getUserAddress(ctx)
    override fun isLogin(ctx: Context) = super.isLogin(ctx)
    /**
     * This and every message-code property below returns HeBeiPresenter's value unchanged. To give
     * a code a different number, override it with a new value instead of super.
     */
    override val ADD_EXCHANGE: Int
        get() = super.ADD_EXCHANGE
    override val HIDE_EXCHANGE: Int
        get() = super.HIDE_EXCHANGE
    override val CLEAR_ME_LIST: Int
        get() = super.CLEAR_ME_LIST

    /**
     * The cast throws if the host is not a HeBeiActivity or a subclass of it. A null context also
     * makes it throw. Until this line runs, act is uninitialized.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        act = context as HeBeiActivity
    }

    override val ADD_BADGE_NUMBER: Int
        get() = super.ADD_BADGE_NUMBER
    override val CLEAR_BADGE_NUMBER: Int
        get() = super.CLEAR_BADGE_NUMBER
    override val UPDATE_CITY: Int
        get() = super.UPDATE_CITY

    override val DO_LOCATE_JOB: Int
        get() = super.DO_LOCATE_JOB
    override val HIDE_LOCATION_BAR: Int
        get() = super.HIDE_LOCATION_BAR
    override val AFTER_OPEN_LOCATION_PERMISSION: Int
        get() = super.AFTER_OPEN_LOCATION_PERMISSION

    override val REFRESH_DAI_FU_KUAN: Int
        get() = super.REFRESH_DAI_FU_KUAN
    override val UPDATE_BADGE_NUMBER: Int
        get() = super.UPDATE_BADGE_NUMBER

    override val STOP_PROGRESS: Int
        get() = super.STOP_PROGRESS

    override val UPDATE_RIGHT: Int
        get() = super.UPDATE_RIGHT

    override val CHECK_RED_PACKET: Int
        get() = super.CHECK_RED_PACKET

    override val UPDATE_NOTE: Int
        get() = super.UPDATE_NOTE
    override val UPDATE_REFUND: Int
        get() = super.UPDATE_REFUND
    override val UPDATE_ME: Int
        get() = super.UPDATE_ME
    override val UPDATE_ME_HEBEI: Int
        get() = super.UPDATE_ME_HEBEI
    override val BACK_FROM_LOGIN: Int
        get() = super.BACK_FROM_LOGIN
    override val RESTORE_LIST_HEIGHT: Int
        get() = super.RESTORE_LIST_HEIGHT
    override val SHOW_ALL_IMG: Int
        get() = super.SHOW_ALL_IMG
    override val NEED_FIRST_REQ: Int
        get() = super.NEED_FIRST_REQ
    override val START_PROGRESS: Int
        get() = super.START_PROGRESS
    override val CLEAR_LIST: Int
        get() = super.CLEAR_LIST
    override val UPDATE_ME_INFO: Int
        get() = super.UPDATE_ME_INFO
    override val UPDATE_ORDER_DETAIL_TIME: Int
        get() = super.UPDATE_ORDER_DETAIL_TIME
    override val UPDATE_MY_ORDER_PAGE: Int
        get() = super.UPDATE_MY_ORDER_PAGE
    override val UPDATE_PAGE_AFTER_FILTER: Int
        get() = super.UPDATE_PAGE_AFTER_FILTER
    override val SCROLL_TO_TOP: Int
        get() = super.SCROLL_TO_TOP
    override val CLEAR_CODE_INPUT: Int
        get() = super.CLEAR_CODE_INPUT
    override val POP_UP_PAY_PWD_DIALOG: Int
        get() = super.POP_UP_PAY_PWD_DIALOG
    override val SWITCH_ME: Int
        get() = super.SWITCH_ME
    override val AFTER_OPEN_LOCATION_PERMISSION_IN_RIGHT_FRAGMENT: Int
        get() = super.AFTER_OPEN_LOCATION_PERMISSION_IN_RIGHT_FRAGMENT
    override val HIDE_GOU: Int
        get() = super.HIDE_GOU

    override val UPDATE_PERSONAL_INFO_CERTIFICATE: Int
        get() = super.UPDATE_PERSONAL_INFO_CERTIFICATE
    override val DONT_USE_RED_PACKET: Int
        get() = super.DONT_USE_RED_PACKET
    override val HIDE_LOCATE_BAR: Int
        get() = super.HIDE_LOCATE_BAR
    override val LOGIN_BACK: Int
        get() = super.LOGIN_BACK
    override val LOGIN_BACK1: Int
        get() = super.LOGIN_BACK1
    override val UPDATE_ADDRESS: Int
        get() = super.UPDATE_ADDRESS
    override val UPDATE_LIFE: Int
        get() = super.UPDATE_LIFE
    /**
     * act is only assigned in onAttach in this class. Any read before that throws
     * UninitializedPropertyAccessException, including reads through saveLatLon, getLat, getLon,
     * lat and lon.
     */
    override lateinit var act: HeBeiActivity
}
