/*
 * Default helper methods for any class implementing HeBeiPresenter: they persist and read user,
 * address and city values through SPUtils keys, turn province, city and area ids into display
 * names from bundled JSON assets, map tag-binding result codes to messages, and build styled text
 * for the login agreement hint and for prices. The helpers share no state in memory; they are
 * linked only through the stored keys, so each saveX and its matching getX must use the same key
 * string.
 */
package com.hb.wobei.refactor.main.base

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.network.Area
import com.hb.wobei.refactor.network.City
import com.alverel.activity.BaseInterface
import com.alverel.common.DensityUtils
import com.alverel.common.file.FileUtils
import com.alverel.common.persistence.SPUtils

interface HeBeiPresenter : BaseInterface, MsgWhat {

    /**
     * Parses both asset files on every call. Ids are matched as strings against the record fields,
     * only the first match is taken, and unmatched or null lists add nothing. Names join in the
     * order provinces, then cities, then areas. For example, names A and B give "[A, B]", which
     * becomes "A、 B" because the space after each comma stays. With no matches the result is "".
     */
    fun findLimitPCA(ctx: Context, pList: List<Int>?, cList: List<Int>?, aList: List<Int>?): String {
        val list = ArrayList<String>()

        // Province names are looked up in cities.json too, through each City record's provinceId
        // and pname.
        val fromJson = Gson().fromJson<List<City>>(
            FileUtils.getFromAssets(ctx, "cities.json"),
            object : TypeToken<List<City>>() {}.type
        )
        val fromJson2 = Gson().fromJson<List<Area>>(
            FileUtils.getFromAssets(ctx, "area.json"),
            object : TypeToken<List<Area>>() {}.type
        )

        pList?.forEach { id ->
            fromJson.find { it.provinceId == "$id" }?.let { list.add(it.pname) }
        }

        cList?.forEach { id ->
            fromJson.find { it.cityId == "$id" }?.let { list.add(it.cname) }
        }

        aList?.forEach { id ->
            fromJson2.find { it.id == "$id" }?.let { list.add(it.name) }
        }

        return list.toString().replace("[", "").replace("]", "").replace(",", "、")
    }

    /**
     * Any code not listed, including other error codes, gives an empty string, so callers cannot
     * tell an unknown code from a missing message.
     */
    fun getTagBindResult(code: Int): String {
        return when (code) {
            0 -> "设置标签成功"
            20001 -> "设置标签失败, tag数量过大, 最大不能超过200个"
            20002 -> "设置标签失败, 频率过快, 两次间隔应大于1s"
            20003 -> "设置标签失败, 标签重复"
            20004 -> "设置标签失败, 服务未初始化成功"
            20005 -> "设置标签失败, 未知异常"
            20006 -> "设置标签失败, tag 为空"
            20008 -> "还未登陆成功"
            20009 -> "该应用已经在黑名单中,请联系售后支持!"
            20010 -> "已存 tag 超过限制"
            else -> ""
        }
    }

    fun isCert(ctx: Context): Boolean {
        return SPUtils.getSP(ctx, "cert", false) as Boolean
    }

    fun isVip(ctx: Context): Boolean {
        return SPUtils.getSP(ctx, "vip", false) as Boolean
    }

    fun saveUserName(ctx: Context, address: String) {
        SPUtils.putSP(ctx, "user_name", address)
    }

    fun saveUserPCA(ctx: Context, address: String) {
        SPUtils.putSP(ctx, "user_pca", address)
    }

    /**
     * Packs the three ids into one value, for example "13-1301-130102", which getPCAID returns
     * unchanged.
     */
    fun savePCAID(ctx: Context, pId: String, cId: String, aId: String) {
        SPUtils.putSP(ctx, "pcaId", "$pId-$cId-$aId")
    }

    @Suppress("UNCHECKED_CAST")
    fun saveNewCity(ctx: Context, cityName: String, cityId: String) {
        var cities = getS(SPUtils.getSP(ctx, "city", ""))
        SPUtils.putSP(ctx, "lastcity", "$cityName*$cityId")
        SPUtils.putSP(ctx, "cityId", cityId)
        val cityList: MutableList<String> = cities.split(",").toMutableList()
        // Earlier entries are filtered only when the stored text holds a "*". Empty storage skips
        // this step, so the result is just "name*id".
        if (cityList.isNotEmpty() && cities.contains("*")) {
            // Drops any entry with the same id, and any entry with an empty id, so the re-added
            // city appears once, at the end.
            cityList.removeAll { it.split("*")[1] == cityId || it.split("*")[1].isEmpty() }
            cities = appendStr(cityList.toAL(), ",") { cityList[it] }
        }
        val src = if (cities.isNotEmpty()) "$cities,$cityName*$cityId" else "$cityName*$cityId"
        SPUtils.putSP(ctx, "city", src)
        src.logD("fsdfsdf")
    }

    fun saveUserAddress(ctx: Context, address: String) {
        SPUtils.putSP(ctx, "user_address", address)
    }

    fun saveUserPhone(ctx: Context, address: String) {
        SPUtils.putSP(ctx, "user_phone", address)
    }

    fun saveAddressId(ctx: Context, addressId: String) {
        SPUtils.putSP(ctx, "address_id", addressId)
    }

    /**
     * Logged-in status depends only on a non-empty stored "token"; the token itself is not
     * checked.
     */
    fun isLogin(ctx: Context): Boolean {
        return SPUtils.getSP(ctx, "token", "").toString().isNotEmpty()
    }

    fun getPCAID(ctx: Context): String {
        return SPUtils.getSP(ctx, "pcaId", "").toString()
    }

    fun getUserPCA(ctx: Context): String {
        return SPUtils.getSP(ctx, "user_pca", "").toString()
    }

    fun getUserName(ctx: Context): String {
        return SPUtils.getSP(ctx, "user_name", "").toString()
    }

    fun getUserAddress(ctx: Context): String {
        return SPUtils.getSP(ctx, "user_address", "").toString()
    }

    fun getUserPhone(ctx: Context): String {
        return SPUtils.getSP(ctx, "user_phone", "").toString()
    }

    /**
     * Unlike the other getters, which return an empty string when nothing is stored, this one
     * returns "1".
     */
    fun getAddressId(ctx: Context): String {
        return SPUtils.getSP(ctx, "address_id", "1").toString()
    }

    /**
     * Builds the agreement line from plain text and two clickable spans; each span opens
     * HeBeiHtmlActivity with its own page.
     */
    fun initBtmHint(ctx: Context, tvBtm: TextView) {
        val builder = SpannableStringBuilder()
        builder.append("登录即视为您同意")
        val clickTv1 = "《用户协议》"
        // 创建一个 SpannableString对象
        val sp1 = SpannableString(clickTv1)
        sp1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                HeBeiHtmlActivity.start(ctx, "https://h5.example/app/user_agreement")
            }

            // Runs after the default link styling, so the colour, the removed underline and the
            // white background replace the defaults.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = "#5C7099".color()
                //去掉下滑线
                ds.isUnderlineText = false
                ds.bgColor = Color.WHITE
            }
        }, 0, sp1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //设置部分文字的点击事件
        builder.append(sp1).append("和")
        val sp2 = SpannableString("《隐私政策》")
        sp2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                HeBeiHtmlActivity.start(ctx, "https://h5.example/app/PrivacyPolicy")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = "#5C7099".color()
                //去掉下滑线
                ds.isUnderlineText = false
                ds.bgColor = Color.WHITE
            }
        }, 0, sp2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(sp2)
        tvBtm.text = builder
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tvBtm.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Sizes the price text by its first space and first dot. For "¥ 12.50" the space is at 1 and
     * the dot at 4, so "¥ " (0..2) is small, "12." (2..5) is big and ".50" (4..7) is small. With
     * no space, indexOf gives -1, so the first span is empty and the big span starts at 0.
     */
    fun String.toPriceString(
        ctx: Context,
        smallSize: Float = 14f,
        bigSize: Float = 20f
    ): SpannableStringBuilder {
        val p1 = SpannableStringBuilder(this)
        p1.setSpan(AbsoluteSizeSpan(DensityUtils.sp2px(ctx, smallSize)), 0, indexOf(" ") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        val dotIndex = indexOf(".").let { if (it < 0) length else it }
        p1.setSpan(
            AbsoluteSizeSpan(DensityUtils.sp2px(ctx, bigSize)),
            indexOf(" ") + 1,
            minOf(dotIndex + 1, length),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // Starts at the dot, overlapping the big span's last character; with no dot the span is
        // empty at the end of the text.
        p1.setSpan(AbsoluteSizeSpan(DensityUtils.sp2px(ctx, smallSize)), dotIndex, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return p1
    }
}
