/*
 * Builds a shop screen with a banner, the user's balance, a countdown, and a two-column grid of
 * exchange cards. Tapping a card that is not yet exchanged opens a shared DuiHuanKaDialog. Its
 * confirm action checks the certificate info and then either opens SetPayPwdActivity or shows the
 * pay-password dialog. That dialog validates the password and then calls exchange. On success the
 * grid and the displayed balance are updated locally. The card and dialog from the last tap are
 * kept in fields, so an EventBus message can reopen the password dialog for that card.
 */
package com.hb.wobei.refactor.main.me.shop

import android.os.Bundle
import android.os.Message
import android.widget.FrameLayout
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.DuiHuanKaDialog
import com.hb.wobei.refactor.dialog.PasswordReInputDialog
import com.hb.wobei.refactor.dialog.PayPwdInputDialog
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.base.HeBeiHtmlActivity
import com.hb.wobei.refactor.main.login.certification.SetPayPwdActivity
import com.hb.wobei.refactor.main.me.vip.BuyVipActivity
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity
import com.hb.wobei.refactor.network.ChangeCardList
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.utils.GlideImageLoader
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.view.imageview.RoundShaping
import com.alverel.view.recyclerview.RVUtils
import kotlinx.android.synthetic.main.activity_he_bei_shop.*
import org.greenrobot.eventbus.Subscribe

@LayoutId(id = R.layout.activity_he_bei_shop)
@Bus
class HeBeiShopActivity : HeBeiActivity() {

    /**
     * Receives posted Message objects. Only the POP_UP_PAY_PWD_DIALOG code is handled, and it
     * reuses the card and dialog saved by the most recent item tap.
     */
    @Subscribe
    fun handle(msg: Message) {
        if (msg.what == POP_UP_PAY_PWD_DIALOG) {
            showPayPwdDialog(currentResult, dialog)
        }
    }

    /**
     * Set on every item tap, before the confirm action is bound, so the bus handler targets the
     * card the user chose.
     */
    private lateinit var currentResult: ChangeCardList.Data.CardAppVos.Result
    private lateinit var dialog: DuiHuanKaDialog

    override fun init(bundle: Bundle?) {
        tvTitle.text = "禾贝商城"

        initBanner()

        Req.getHeBeiBalance {
            tvHeBeiBalance.text = it.data.total
        }

        tvViewDetail.limitClick {
            startActivity<HeBeiDetailActivity>()
        }

        doDuiHuanKaList()
    }

    private fun doDuiHuanKaList() {
        // A single dialog instance serves all items. Each tap rebinds its confirm action through
        // setOnYesClick.
        dialog = DuiHuanKaDialog(this)
        Req.getChangeCardList { it ->
            // 限时活动开始倒计时
            startCountDown(it.data.countdown)
            it.data.cardAppVos.results.let { results ->
                RVUtils(rvDuiHuanKa).banNestedScroll(true)
                        .gridManager(2).rvMultiAdapter(results, { holder, pos ->
                    // text
                    holder.text(R.id.tvTitle, results[pos].name)
                            .text(R.id.tvMoney, "${results[pos].score.delZero()}禾贝")

                    // Exchanged items get no click handler. The view-type lambda below maps them
                    // to type 1 (item_duihuanka_ylq) and all others to type 0 (item_duihuanka).
                    if (!results[pos].isExchanged) {
                        // click
                        holder.itemClick {
                            currentResult = results[pos]
                            dialog.setOnYesClick(results[pos].changePrice, results[pos].score.delZero()) {
                                Req.viewCertificateInfo {
                                    // A payPwdStatus of 2 sends the user to set a pay password
                                    // instead of entering one.
                                    if (it.data.payPwdStatus == 2) {
                                        // 设置支付密码
                                        startActivity<SetPayPwdActivity>()
                                    } else {
                                        showPayPwdDialog(results[pos], dialog)
                                    }
                                }
                            }
                        }
                    }
                }, { if (results[it].isExchanged) 1 else 0 }, R.layout.item_duihuanka, R.layout.item_duihuanka_ylq)
            }
        }
    }

    fun showPayPwdDialog(result: ChangeCardList.Data.CardAppVos.Result, dialogDH: DuiHuanKaDialog) {
        PayPwdInputDialog(this@HeBeiShopActivity).show { ppd, dialog, pwd ->
            Req.validatePayPwd(pwd) {
                // 兑换卡
                Req.exchange(result.id.s, pwd) {
                    if (it.success) {
                        dialog.dismiss()
                        dialogDH.dismiss()
                        // update rv
                        result.isExchanged = true
                        // Setting isExchanged before update switches the item's view type to 1, so
                        // it redraws with the exchanged layout and no click handler.
                        rvDuiHuanKa.update()
                        // minus balance
                        tvHeBeiBalance.text = (tvHeBeiBalance.str.d - result.score.d).s.delZero().replace(".0", "")
                        // The new balance is the displayed text minus the card's score, not a
                        // value fetched again from the server. That same text is then posted with
                        // UPDATE_ME_INFO.
                        bp {
                            msg.w(UPDATE_ME_INFO).o(tvHeBeiBalance.str)
                        }
                    } else {
                        // 错误信息提示
                        PasswordReInputDialog(this@HeBeiShopActivity).clickReInput {
                            // On a failed exchange, choosing re-input clears the digits already
                            // typed and reopens the keyboard after 200 ms.
                            ppd.clear()
                            this@HeBeiShopActivity.openKeyboardDelay(200L)
                        }.content(it.msg).btn("确定")
                    }
                }
            }
        }
    }

    fun startCountDown(countdown: Long) {
        var date = countdown
        // A background loop ticks once per second until the activity is destroyed, and it writes
        // the views only through runOnUiThread. The countdown is in milliseconds: for example,
        // 3,725,000 / 1000 / 60 / 60 = 1, which is shown as "01" because hours below 10 are
        // zero-padded.
        Thread(Runnable {
            while (!isDestroyed) {
                runOnUiThread {
                    tvHH.text = if (date / 1000 / 60 / 60 < 10) {
                        "0${date / 1000 / 60 / 60}"
                    } else {
                        (date / 1000 / 60 / 60).s
                    }
                    tvmm.text = date.fmtDate("mm")
                    tvss.text = date.fmtDate("ss")
                }
                Thread.sleep(1000)
                // The value is decremented after the sleep, so the first frame shows the full
                // countdown.
                date -= 1000
            }
        }).start()
    }

    /**
     * 轮播图
     */
    private fun initBanner() {
        // Adds a full-size RoundShaping child on top of the banner.
        banner.addView(RoundShaping(this).lp(FrameLayout.LayoutParams(MP, MP)))
        Req.getBannerPic({ rsp ->
            val data = rsp.data
            // A failed response or an empty list hides the banner entirely.
            if (rsp.success && data.isNotEmpty()) {
                banner.apply {
                    showIfNot()
                    setDelayTime(3000)
                    // jumpType "1" or "2" opens jumpUrl in the web activity, but only when it is
                    // non-empty. "3" opens RightDetailActivity with itemId, "4" opens
                    // BuyVipActivity, and any other type does nothing.
                    setOnBannerListener { position ->
                        when (data[position].jumpType) {
                            "1", "2" -> {
                                if (data[position].jumpUrl.isNotEmpty()) {
                                    HeBeiHtmlActivity.start(this@HeBeiShopActivity, data[position].jumpUrl)
                                }
                            }
                            "3" -> this@HeBeiShopActivity.startActivity<RightDetailActivity>("id" to data[position].itemId.s)
                            "4" -> startActivity<BuyVipActivity>()
                        }
                    }
                    // The image URLs keep the order of data, so a clicked position indexes the
                    // matching entry.
                    setImages(data.map { it.url }).setImageLoader(GlideImageLoader()).start()
                }
            } else {
                banner.gone()
            }
        }, false)
    }

}
