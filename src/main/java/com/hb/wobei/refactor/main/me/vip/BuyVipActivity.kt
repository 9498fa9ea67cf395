/*
 * Shows a VIP purchase screen in one of two modes, first purchase or renewal, chosen from an
 * intent extra or a deep-link "renew" query parameter. Once the page data loads, the price options
 * fill two horizontal lists and the benefit rows fill a third. The first price option is
 * preselected, and tapping an option updates selectItem and vipCardPriceConfigId. The buy button
 * needs a login token and a chosen price config, then checks certificate info before creating an
 * order and opening PayActivity.
 */
package com.hb.wobei.refactor.main.me.vip

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity
import com.hb.wobei.refactor.main.login.certification.SetPayPwdActivity
import com.hb.wobei.refactor.main.pay.PayActivity
import com.hb.wobei.refactor.main.start.HomeActivity
import com.hb.wobei.refactor.network.OK
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.VipPurchase
import com.alverel.activity.AbstractActivity
import com.alverel.activity.LayoutId
import com.alverel.activity.StatusBarColor
import com.alverel.common.persistence.SPUtils
import com.alverel.view.recyclerview.RVUtils
import kotlinx.android.synthetic.main.activity_buy_vip.*

@LayoutId(R.layout.activity_buy_vip)
@StatusBarColor("#ffffff")
class BuyVipActivity: HeBeiActivity() {
    var isRenew = false
    // Index of the highlighted price option, shared by both price lists; the view-type lambda in
    // doItemList gives layout type 1 (item_buy_vip1) only to the position equal to it.
    var selectItem = 0
    // Set by doItemList from the first price option and by item taps; stays uninitialized when the
    // page returns no price options.
    private lateinit var vipCardPriceConfigId: String
    // Taken only from the first benefit row, so it stays 0 when details is empty and is sent to
    // createVipOrder as it is.
    var vipCardId = 0

    companion object {
        const val IS_RENEW = "is_renew"
        const val VALIDITY = "validity"
    }

    @SuppressLint("SetTextI18n")
    override fun init(bundle: Bundle?) {
        ivBack.click {
            // Go back to the home screen if it is no longer on the stack
            val home = AbstractActivity.actList.find {
                // Matches by simple class name and accepts only HomeActivity here, while
                // onBackPressedSupport also accepts Home1Activity.
                arrayOf("HomeActivity").contains(it.javaClass.simpleName)
            }
            if (home != null) {
                finish()
            } else {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
        }
        llItems.setOnTouchListener {
            _, _ -> true
        }
        isRenew = extraBool(IS_RENEW to false)
        val uri = intent.data
        if (uri != null) {
            val uriString: String = uri.toString()
            // The deep link overrides the extra: renew=1 gives true, and any other value or a
            // missing parameter gives false.
            isRenew = uri.getQueryParameter("renew") == "1"
        }
        if (isRenew) {
            tvTitle.text = "购买会员"
        } else {
            tvTitle.text = "开通会员"
        }
        if (isRenew) {
            tvHint.show().txt("您的会员将于 ${SPUtils.getSP(this, "date", "")} 到期，续费后有效期顺延")
        }
        Req.getVipPurchasePage(isRenew) {
            val details = it.data.details
            // Both lists get the same price list, and each call resets vipCardPriceConfigId to the
            // first item, so the second call leaves the same value.
            doItemList(rvBuyItem, it.data.priceConfigAppVos)
            doItemList(rvItems, it.data.priceConfigAppVos)
            if (isRenew) {
                tvBuy.text = "立即续费"
            } else {
                tvBuy.text = "立即开通"
            }
            tvSheng.text = delZero(it.data.saveMoneyCount)
            if (details.isNotEmpty()) {
                vipCardId = it.data.details[0].vipCardId
                rvAdapter(RVUtils(rvVipItem).banNestedScroll(true), details, { holder, i ->
                    holder.text(R.id.name, details[i].name)
                        .text(R.id.desc, details[i].itemDesc)
                        .text(R.id.price, "￥${delZero(details[i].saveMoney)}/${getDate(details[i].vipCardType)}")
                }, R.layout.item_vip)
            }
        }
        tvBuy.limitClick {
            if (!OK.hasToken()) {
                startActivity(Intent(this, VerificationCodeLoginActivity::class.java))
                return@limitClick
            }
            // Reading a lateinit property before it is set throws
            // UninitializedPropertyAccessException, so the tap is ignored until a price option
            // exists.
            if (!::vipCardPriceConfigId.isInitialized) {
                return@limitClick
            }

            Req.viewCertificateInfo {
                // On failure, only payPwdStatus 2 opens SetPayPwdActivity. On success, an order is
                // created from the current card and price-config ids, and its order id goes to
                // PayActivity with type 2.
                if (!it.success) {
                    if (it.data.payPwdStatus == 2) {
                        startActivity(Intent(this, SetPayPwdActivity::class.java))
                    }
                } else {
                    Req.createVipOrder(vipCardId, vipCardPriceConfigId) {
                        // 跳转pay
                        PayActivity.start(this, it.data.vipCardOrderId, 2)
                    }
                }
            }
        }
        ivTest.click {
            // translationYBy is relative, so every tap moves llItems down by another full height.
            llItems.animate().translationYBy(llItems.height.toFloat())
                .start()
            rvItems.show()
        }
    }

    // Gives the period unit shown after a benefit's price: 1 is month, 2 and 3 are year, anything
    // else is unknown. For example, saveMoney 10 with type 1 shows ￥10/月.
    private fun getDate(vipCardType: Int) : String {
        return when (vipCardType) {
            1 -> "月"
            2 -> "年"
            3 -> "年"
            else -> "未知"
        }
    }

    private fun doItemList(rvBuyItem: RecyclerView, items: List<VipPurchase.Data.PriceConfigAppVo>) {
        // Returns before setting vipCardPriceConfigId, which then stays as it was.
        if (items.isEmpty()) {
            return
        }
        vipCardPriceConfigId = items[0].id.s
        rvBuyItem.wrap.managerHorizontal().rvMultiAdapter(items, { h, i ->
            if (items.size == 3) {
                h.v(R.id.flChild).doLP { lp: FrameLayout.LayoutParams ->
                    lp.width = (srnWidth - 64.dp) / 3
                }
            }
            // Outer edges get 20dp and inner edges 6dp: position 0 is wide on the left, position 2
            // is wide on the right only when it is the last of three, and position 4 is always
            // wide on the right.
            when(i) {
                0 -> {
                    h.v(R.id.cl).setPadding(20.dp, 10.dp, 6.dp, 10.dp)
                }
                2 -> {
                    if (items.size == 3) {
                        h.v(R.id.cl).setPadding(6.dp, 10.dp, 20.dp, 10.dp)
                    }
                }
                4 -> {
                    h.v(R.id.cl).setPadding(6.dp, 10.dp, 20.dp, 10.dp)
                }
                else -> {
                    h.v(R.id.cl).setPadding(6.dp, 10.dp, 6.dp, 10.dp)
                }

            }
            h.tv(R.id.tvRowName).txt(items[i].name)
            h.tv(R.id.tvPrice1).txt(items[i].realPrice.toString())
            // The else branch clears text that a recycled holder may still show from an earlier
            // binding.
            if (items[i].originalPrice != null) {
                h.tv(R.id.tvPrice2).txt("原价" + items[i].originalPrice + "元")
            } else {
                h.tv(R.id.tvPrice2).txt("")
            }
            h.itemClick {
                selectItem = i
                vipCardPriceConfigId = items[i].id.s
                update(rvBuyItem)
            }
        }, { if (it == selectItem) 1 else 0 }, R.layout.item_buy_vip, R.layout.item_buy_vip1)
    }

    // If no HomeActivity or Home1Activity is on the stack, HomeActivity is started before the
    // default back handling runs.
    override fun onBackPressedSupport() {
        // Go back to the home screen if it is no longer on the stack
        val home = AbstractActivity.actList.find {
            arrayOf("HomeActivity", "Home1Activity").contains(it.javaClass.simpleName)
        }
        if (home != null) {
            super.onBackPressedSupport()
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
            super.onBackPressedSupport()
        }
    }
}
