/*
 * Handles the reply to the personal-profile request behind MeFragment and fills the fragment's top
 * area. On failure it shows a network toast and can stop the progress indicator. On success it can
 * first reject replies whose success flag is explicitly false. Otherwise it parses the body into
 * Personal, runs the callback and stores the data on the fragment. It then writes cert, phone, vip
 * and date preferences, fills badges, counters, nickname, score, money and avatar, sets membership
 * text and push tags by state, and binds a push alias.
 */
package com.hb.wobei.refactor.main.me

import android.view.ViewGroup
import android.view.View
import android.content.Intent
import android.os.Message
import android.os.Parcelable
import android.util.Log
import android.widget.TextView
import com.google.gson.JsonParser
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.main.me.vip.BuyVipActivity
import com.hb.wobei.refactor.network.OK
import com.hb.wobei.refactor.network.Personal
import com.hb.wobei.refactor.view.MoneyTextView
import com.igexin.sdk.PushManager
import com.igexin.sdk.Tag
import com.alverel.activity.AbstractActivity
import com.alverel.activity.BaseApplication
import com.alverel.common.ToastUtils
import com.alverel.common.persistence.SPUtils
import com.zhy.http.okhttp.callback.StringCallback
import de.hdodenhof.circleimageview.CircleImageView
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

/**
 * 个人中心顶部数据请求的回调，解析个人信息并刷新顶部UI、会员状态与推送标签
 */
class ReqTopBarCallback(
    val showProgress: Boolean,
    val needToast: Boolean,
    val url: String,
    val startTime: Long,
    val fragment: MeFragment,
    val callback : () -> Unit
) : StringCallback() {
    /**
     * Cancels the call when one is given, and posts STOP_PROGRESS only when showProgress is set,
     * matching the indicator the caller is expected to have started.
     */
    override fun onError(call: Call?, e: java.lang.Exception?, id: Int) {
        ToastUtils.toast("网络异常")
        if (null != call)
            call.cancel()
        if (showProgress)
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })
    }

    override fun onResponse(response: String?, id: Int) {
        // Taken before any UI work, so OK_TIME1 measures only the request and OK_TIME2 also
        // includes the UI updates below.
        val endTime = System.currentTimeMillis()
        if (showProgress)
            EventBus.getDefault().post(Message.obtain().apply {
                what = MsgWhat.STOP_PROGRESS
            })

        val result = response
        Log.d("OK_Result", result)
        Log.d(
            "OK_Result",
            "=========================END================================\n"
        )

        //判断是否需要对错误进行弹窗
        if (needToast) {
            Log.d("fsdgwew", "弹出来1")
            val jsonTree = JsonParser().parse(result)
            val jsonObject = jsonTree?.asJsonObject
            // success is null when the field is missing, so such replies are treated as successful
            // and parsed normally.
            var success = (jsonObject?.get("success"))?.asBoolean
            //只有success明确为false时才处理错误
            if (success?.not() ?: false) {
                Log.d("fsdgwew", "弹出来2")
                (jsonObject?.get("msg"))?.let {
                    // Code "4004" suppresses the message toast, but STOP_PROGRESS is still posted,
                    // whatever showProgress is. Nothing is posted when msg is absent.
                    if (jsonObject!!.get("code")?.asString != "4004") {
                        Log.d("fsdgwew", "弹出来3")
                        ToastUtils.toast(it.asString)
                    }
                    EventBus.getDefault().post(Message.obtain().apply {
                        what = MsgWhat.STOP_PROGRESS
                    })
                }
                (jsonObject?.get("code"))?.let {
                    // The code is handed to OK.checkCode, and the return then skips the callback
                    // and every UI update below.
                    OK.checkCode(it.asString)
                }
                return
            }
        }


        // When needToast is false, no success check is made and the body is parsed straight into
        // Personal.
        var data: Personal = AbstractActivity.gson.fromJson(result, Personal::class.java)

        // The callback runs before personalData is replaced, so it still sees the previous
        // profile.
        callback()
        fragment.personalData = data.data


        // Only certStatus 1 stores cert as true; every other value stores false.
        if (data.data.certStatus == 1) {  //是否认证
            SPUtils.putSP(fragment.act, "cert", true)
        } else {
            SPUtils.putSP(fragment.act, "cert", false)
        }

        SPUtils.putSP(fragment.act, "phone", fragment.personalData!!.phone)

        //设置小红点
        if (fragment.personalData != null) {
            // The unread-message count drives both badges, and is kept in badgeNumber for later
            // use by the fragment.
            fragment.badgeNumber = fragment.personalData!!.messageNotReadNum
            fragment.badge1.setBadgeNumber(fragment.badgeNumber)
            fragment.badge2.setBadgeNumber(fragment.badgeNumber)
            // A count of 0 sends HIDE_EXCHANGE through the fragment's w call. A non-zero count
            // leaves the exchange entry as it is here.
            if (fragment.personalData!!.throneCardNotUseNum == 0) {
                fragment.bp {
                    fragment.w(fragment.m, fragment.HIDE_EXCHANGE)
                }
            }

            fragment.requireView().findViewById<TextView>(R.id.tvUnuse1).text =
                "${fragment.personalData!!.throneCardNotUseNum}张未使用"
            fragment.requireView().findViewById<TextView>(R.id.tvUnuse2).text =
                "${fragment.personalData!!.welfareCardNotUseNum}个未使用"
        }

        //昵称
        fragment.requireView().findViewById<TextView>(R.id.tvUserName).text =
            if (data.data.nickname.isNullOrEmpty()) {
                "h" + data.data.phone.substring(7, 11)
            } else {
                // The branch above is a fallback for an empty nickname: "h" plus phone characters
                // 7 to 10, so 13812345678 gives "h5678". It needs a phone of at least 11
                // characters.
                data.data.nickname
            }

        //设置赫贝
        val tvHeBeiTag = fragment.requireView().findViewById<MoneyTextView>(R.id.tvHeBei)
        // The score is shown through setLimitText with a limit of 8.
        fragment.run { tvHeBeiTag.setLimitText(data.data.totalScore, 8) }
        //设置可提现
        val tvLingQianTag = fragment.requireView().findViewById<MoneyTextView>(R.id.tvLingQian)
        tvLingQianTag.setText(data.data.totalMoney)

        // A score string of 8 or more characters moves tvLingQian to a 110dp left margin. A
        // shorter score does not reset the margin here.
        if (data.data.totalScore.length >= 8) {
            fragment.run { fragment.requireView().findViewById<MoneyTextView>(R.id.tvLingQian).doLP<ViewGroup.MarginLayoutParams> {
                it.leftMargin = fragment.getDp(110)
            } }

        }
        //设置头像
        fragment.showBitmap(
            fragment.act,
            fragment.requireView().findViewById<CircleImageView>(R.id.ivHeader),
            data.data.headPicture,
            R.drawable.default_avatar
        )
        //设置vip时间与状态
        when (data.data.state) {
            "1" -> {
                // State "1" stores vip false and tags the device with the overdue and all-user
                // tags. Any state other than "1", "2" or "3" leaves the vip preference and the
                // tags untouched.
                SPUtils.putSP(fragment.act, "vip", false)

                fragment.setIsVip(false)


                val tag = Tag()
                val tag2 = Tag()
                tag.name = fragment.preTag + "_all"   //添加全部用户
                tag2.name = fragment.preTag + "_overdue_user" //添加过期用户
                // The tag call passes a value from getS(systemTime) as its third argument.
                PushManager.getInstance()
                    .setTag(
                        BaseApplication.getInstance(),
                        arrayOf(tag2, tag),
                        fragment.getS(fragment.systemTime)
                    )

            }
            "2" -> {
                // Stores the due time with "00:00:00" removed. This is a plain text replace, so "D
                // 00:00:00" becomes "D " with its trailing space kept.
                SPUtils.putSP(fragment.act, "date", data.data.dueTime!!.replace("00:00:00", ""))
                //点击跳转续费
                fragment.run { fragment.requireView().findViewById<View>(R.id.tvYouXiaoQi).click {
                    val act = fragment.act
                    //进出场动画，(0, 0)表示不设置
                    val anim = 0 to 0
                    val intent = Intent(act, BuyVipActivity::class.java)
                    // Each extra is put according to its runtime type, so is_renew goes in as a
                    // Boolean and validity as a String.
                    arrayOf<Pair<String, Any>>(
                        "is_renew" to true,
                        "validity" to data.data.dueTime!!.replace("00:00:00", "")
                    ).forEach { pair ->
                        when (val value = pair.second) {
                            is String -> intent.putExtra(pair.first, value.toString())
                            is Int -> intent.putExtra(pair.first, value)
                            is Boolean -> intent.putExtra(pair.first, value)
                            is Double -> intent.putExtra(pair.first, value)
                            is Serializable -> intent.putExtra(pair.first, value)
                            is Parcelable -> intent.putExtra(pair.first, value)
                        }
                        Log.d("T_BUNDLE", "${pair.first} ${pair.second}")
                    }
                    act.startActivity(intent)
                    if (anim != 0 to 0) {
                        act.overridePendingTransition(anim.first, anim.second)
                    }
                } }
                if (data.data.dueTimeDay == -1) { //dueTimeDay为-1时显示有效期截止日期
                    // fragment.dueTime is only updated in this -1 branch. A day count leaves it
                    // unchanged.
                    fragment.dueTime = data.data.dueTime!!.replace("00:00:00", "")
                    data.data.dueTime?.let {
                        fragment.requireView().findViewById<TextView>(R.id.tvYouXiaoQi).text =
                            "有效期至 ${it.replace("00:00:00", "")}"
                    }
                } else {
                    // Any other day count shows the days-left renewal text with a right-hand
                    // drawable and 4dp of drawable padding.
                    fragment.run { fragment.requireView().findViewById<TextView>(R.id.tvYouXiaoQi).txt("${data.data.dueTimeDay}天后到期，立即续费").setRightTVDrawable(R.mipmap.detail_hecard) }.compoundDrawablePadding = fragment.dp2px(4)
                }

                // State "2" marks the user as a member and tags the device with the member and
                // all-user tags.
                SPUtils.putSP(fragment.act, "vip", true)
                fragment.setIsVip(true)

                val tag = Tag()
                val tag4 = Tag()
                tag.name = fragment.preTag + "_all"   //添加全部用户
                tag4.name = fragment.preTag + "_isUser"  //添加会员用户
                PushManager.getInstance()
                    .setTag(
                        BaseApplication.getInstance(),
                        arrayOf(tag4, tag),
                        fragment.getS(fragment.systemTime)
                    )

            }
            "3" -> {
                // State "3" marks the user as a non-member and tags the device with the non-member
                // and all-user tags.
                SPUtils.putSP(fragment.act, "vip", false)

                fragment.setIsVip(false)


                val tag = Tag()
                val tag3 = Tag()
                tag.name = fragment.preTag + "_all"   //添加全部用户
                tag3.name = fragment.preTag + "_notUser" //添加非会员用户
                PushManager.getInstance()
                    .setTag(
                        BaseApplication.getInstance(),
                        arrayOf(tag3, tag),
                        fragment.getS(fragment.systemTime)
                    )

            }
        }
        //设置推送别名
        PushManager.getInstance()
            .bindAlias(BaseApplication.getInstance(), fragment.preTag + "_alias_" + data.data.id)

        // Taken after the alias is bound, so OK_TIME2 covers the whole response handling, measured
        // from the startTime the caller supplied.
        val endTime2 = System.currentTimeMillis()
        Log.d("OK_TIME1", "${url}请求耗时${endTime - startTime}ms")
        Log.d("OK_TIME2", "${url}总共耗时 ${endTime2 - startTime}ms")
    }
}
