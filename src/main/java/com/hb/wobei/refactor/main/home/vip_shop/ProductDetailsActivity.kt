/*
 * Shows one product's detail screen and starts its purchase. The product is fetched by the "id"
 * extra, and the response fills the views, the scaled example images and, for split goods, a
 * slide-up variant panel with a grey mask. The response callback also wires the pay button. That
 * button checks login, then variant selection, then offers non-VIP users a membership prompt, and
 * finally hands over to goToBuyPage. goToBuyPage places the order and opens the confirm page. The
 * fields set from the response and from panel clicks are read later by the pay flow and
 * goToBuyPage.
 */
package com.hb.wobei.refactor.main.home.vip_shop

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.ConfirmBuyDialog
import com.hb.wobei.refactor.main.home.vip_shop.order.ConfirmOrderActivity
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity
import com.hb.wobei.refactor.main.me.vip.BuyVipActivity
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.ShangPinXiangQing
import com.hb.wobei.refactor.view.MoneyTextView
import com.alverel.view.scrollview.MyScrollView
import com.alverel.activity.Immersion
import com.alverel.activity.LayoutId
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import java.io.Serializable
import java.math.BigDecimal
import kotlin.math.min

@Immersion(topBarId = R.id.topBarPD)
@LayoutId(id = R.layout.activity_product_details)
class ProductDetailsActivity : HeBeiActivity() {

    var isMiGu = false
    /**
     * True when the product has selectable variants; it makes the pay button open the variant
     * panel before buying.
     */
    var isSplit = false
    var splitGoods: List<ShangPinXiangQing.Data.SplitGood>? = null
    /**
     * Copied from the response and passed on unchanged as the "cities" extra of the confirm page.
     */
    var cities = ""
    /**
     * Position in splitGoods of the chosen variant, or -1 while none is chosen; only a click on an
     * in-stock panel cell changes it.
     */
    var indexSelected = -1


    override fun init(savedInstanceState: Bundle?) {
        initView()
        // The id extra defaults to -1 and is sent as a string. All view filling and the mask and
        // pay click handlers are set only after this response arrives.
        Req.shang_pin_xiang_qing(extraInt("id" to -1).s) { qingBean ->
            cities = qingBean.data.limitCities
            isMiGu = qingBean.data.isMiguGoods
            isSplit = qingBean.data.split
            splitGoods = qingBean.data.splitGoods

            // The variant panel is built only for split goods; otherwise splitGoods stays unused
            // and the order goes out with "dont_add".
            if (isSplit) {
                doGoodsSplitPanel(splitGoods)
            }

            url2Bmp(qingBean.data.logo) {
                sIB(findViewById<ImageView>(R.id.ivProductPic), it)
                sIB(findViewById<ImageView>(R.id.ivGood), it)
            }
            findViewById<TextView>(R.id.tvProductName).text = qingBean.data.name
            findViewById<TextView>(R.id.tvGoodTitle).text = qingBean.data.name
            findViewById<MoneyTextView>(R.id.tvHeKaPrice).text = toPriceString("¥ ${qingBean.data.vipPrice}", this, 18f, 28f)
            findViewById<TextView>(R.id.tvGoodPrice).text = toPriceString("¥ ${qingBean.data.vipPrice}", this, 18f, 28f)
            findViewById<MoneyTextView>(R.id.tvPrice).text = "¥ ${qingBean.data.price}"
            findViewById<TextView>(R.id.tvGoodOriginPrice).text = "¥ ${qingBean.data.price}"

            // Savings in yuan, computed with BigDecimal to avoid float error, e.g. price "99.9"
            // minus vipPrice "79.9" gives 20.0. It is a var because the pay click may recompute it
            // from the chosen variant's prices.
            var saveRmb = BigDecimal(qingBean.data.price).subtract(BigDecimal(qingBean.data.vipPrice)).toDouble().s
            findViewById<TextView>(R.id.tvProductInfo).text = qingBean.data.goodsDesc
            qingBean.data.egImgs.forEach { img ->
                val iv_goodE = ImageView(this)
                findViewById<LinearLayout>(R.id.llImages).add(iv_goodE)
                iv_goodE.scaleType = ImageView.ScaleType.FIT_XY
                url2Bmp(img) { bitmap: Bitmap ->
                    val new_height = BigDecimal((getSrnWidth() - getDp(40)).toDouble()).divide(BigDecimal(bitmap.width), 2, BigDecimal.ROUND_HALF_UP).multiply(BigDecimal(bitmap.height))
                    iv_goodE.doLP { params: LinearLayout.LayoutParams -> params.height = new_height.toInt() }
                    sIB(iv_goodE, bitmap)
                }
            }

            // 点击遮罩收起报价面板
            findViewById<View>(R.id.viewGrey).click {
                // Hides the panel by sliding it 390dp down. The mask is hidden as the animation
                // starts, so it stops catching taps at once.
                findViewById<FrameLayout>(R.id.flClasses).animate()
                    .translationY(getDp(390).toFloat())
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator?) {
                            findViewById<View>(R.id.viewGrey).gone()
                        }
                    })
                    .start()
            }

            // 点击购买按钮
            findViewById<TextView>(R.id.tvPay).click {

                // 未登录，跳转至登录页面
                if (!isLogin()) {
                    Intent(this, VerificationCodeLoginActivity::class.java).apply { startActivity(this) }
                    return@click
                }

                // 如果是拆分商品但是没有选择拆分规格(报价)，显示报价面板
                if (isSplit && indexSelected == -1 || isSplit && !findViewById<View>(R.id.viewGrey).canSee()) {
                    findViewById<FrameLayout>(R.id.flClasses).animate()
                        .translationY(0F)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                // The mask appears only when the slide-in ends, so canSee()
                                // reports the panel as open only once it is fully shown.
                                findViewById<View>(R.id.viewGrey).show()
                            }
                        })
                        .start()
                } else {
                    // VIP users skip the savings prompt and order directly.
                    if (!isVip()) {
                        if (findViewById<View>(R.id.viewGrey).canSee()) {
                            // With the panel open, the savings are recomputed from the chosen
                            // variant's prices shown in the panel. This relies on both texts being
                            // "¥ " followed by a plain number.
                            saveRmb = BigDecimal(findViewById<TextView>(R.id.tvGoodOriginPrice).getStr().replace("¥ ", "")).subtract(BigDecimal(findViewById<TextView>(R.id.tvGoodPrice).getStr().replace("¥ ", ""))).toDouble().s
                        }
                        // With zero savings, membership gains nothing, so the dialog is skipped.
                        if (saveRmb.toDouble() != 0.0) {
                            ConfirmBuyDialog(this)
                                .setTitle("会员享优惠")
                                .setContent("会员购买可优惠${saveRmb}元，现在就成为会员享受更多优惠！")
                                .setLeftButtonText("原价购买")
                                .setRightButtonText("购买会员")
                                .clickNo {
                                    // The left button buys at the current price without
                                    // membership.
                                    goToBuyPage(qingBean)
                                }
                                .clickYes {
                                    Intent(this@ProductDetailsActivity, BuyVipActivity::class.java)
                                        .apply { this@ProductDetailsActivity.startActivity(this) }
                                }
                        } else {
                            goToBuyPage(qingBean)
                        }
                    } else {
                        goToBuyPage(qingBean)
                    }
                }
            }
        }
    }

    private fun initView() {
        OverScrollDecoratorHelper.setUpOverScroll(findViewById<MyScrollView>(R.id.sv))
        // The top image takes half the screen height.
        findViewById<ImageView>(R.id.ivProductPic).doLP { params: LinearLayout.LayoutParams -> params.height = getSrnHeight() / 2 }
        findViewById<MyScrollView>(R.id.sv).setOnScrollListener(object : MyScrollView.OnScrollListener {
            override fun onScroll(scrollY: Int) {
                // The top bar fades in with scrolling: its alpha is min(255, scrollY). A scroll of
                // 100 gives alpha 100, and anything from 255 up is fully opaque white, so dark
                // status bar text stays readable.
                if (scrollY > 0) {
                    findViewById<FrameLayout>(R.id.topBarPD).bgColor(Color.argb(min(255, scrollY), 255, 255, 255))
                    findViewById<TextView>(R.id.tvTitle).show()
                    setStatusBarBlackText()
                } else {
                    // Back at the top, the bar turns fully transparent, and the title and light
                    // status bar text return.
                    findViewById<FrameLayout>(R.id.topBarPD).bgColor(0)
                    findViewById<TextView>(R.id.tvTitle).gone()
                    setStatusBarBlackText(false)
                }
            }
        })

    }

    fun doGoodsSplitPanel(splitGoods: List<ShangPinXiangQing.Data.SplitGood>?) {
        // A null list leaves the panel empty and the close button unwired.
        splitGoods ?: return
        // 设置商品报价
        findViewById<RecyclerView>(R.id.rvClasses).wrap.flexBoxManager().rvMultiAdapter(
            splitGoods,
            { h, i ->
                h.tv(R.id.tvCell).txt(splitGoods[i].name)
                // Out-of-stock variants are greyed out and ignore clicks. Among the rest, only the
                // one at indexSelected gets the selected style.
                if (splitGoods[i].leftStock == 0) {
                    h.tv(R.id.tvCell).bg(R.drawable.bg_class_unselectable)
                        .color("#C9C8CD")
                } else if (i == indexSelected) {
                    h.tv(R.id.tvCell).bg(R.drawable.bg_class_selected).color(Color.WHITE)
                } else {
                    h.tv(R.id.tvCell).bg(R.drawable.bg_class_unselected).color("#ff393649")
                }
                h.itemClick {
                    if (splitGoods[i].leftStock == 0) {
                        return@itemClick
                    }
                    // The panel's price texts are updated to the chosen variant. The pay click
                    // later parses them to compute the savings.
                    findViewById<TextView>(R.id.tvGoodPrice).text = toPriceString("¥ ${splitGoods[i].vipPrice}", this)
                    findViewById<TextView>(R.id.tvGoodOriginPrice).text = "¥ ${splitGoods[i].price}"
                    indexSelected = i
                    // Rebinds the cells so the selected highlight moves to the new position.
                    findViewById<RecyclerView>(R.id.rvClasses).update()
                }
            },
            { 0 },
            R.layout.item_good_class
        )

        // 点击关闭按钮
        findViewById<ImageView>(R.id.ivClose).click {
            findViewById<FrameLayout>(R.id.flClasses).animate()
                .translationY(getDp(390).toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        findViewById<View>(R.id.viewGrey).gone()
                    }
                })
                .start()
        }
    }

    /**
     * Sends the order with the product id, the isMiGu flag and the chosen variant id, or
     * "dont_add" when no variant is chosen or there is no variant list. On success it closes the
     * panel and opens the confirm page with the same choice.
     */
    fun goToBuyPage(qingBean: ShangPinXiangQing) {
        // 下单并跳转至确认订单页
        Req.xia_dan(
            extraInt("id" to -1).s,
            isMiGu,
            if (indexSelected == -1 || splitGoods == null) {
                "dont_add"
            } else {
                // Only reached when indexSelected is not -1, which happens only after a click on
                // an index of this same list.
                splitGoods!![indexSelected].id.s
            })
        { bean ->
            findViewById<FrameLayout>(R.id.flClasses).animate()
                .translationY(getDp(390).toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        findViewById<View>(R.id.viewGrey).gone()
                    }
                })
                .start()
            // The id comes from the order response, not the extra; "classId" and "class" fall back
            // to "dont_add" under the same rule as the request.
            val extras = arrayOf<Pair<String, Any?>>(
                "id" to bean.data.goodsId,
                "name" to qingBean.data.name,
                "pic" to qingBean.data.logo,
                "cities" to cities,
                "classId" to if (indexSelected == -1 || splitGoods == null) {
                    "dont_add"
                } else {
                    splitGoods!![indexSelected].id.s
                },
                "isMiGu" to isMiGu,
                "class" to if (indexSelected == -1 || splitGoods == null) {
                    "dont_add"
                } else {
                    splitGoods!![indexSelected].name
                }
            )
            val intent = Intent(this, ConfirmOrderActivity::class.java)
            // 按值的类型放入附加数据
            for (pair in extras) {
                val value = pair.second
                // Picks the putExtra overload by the value's runtime type, trying the branches in
                // order. A null value matches no branch and is left out of the intent, though it
                // is still logged.
                when (value) {
                    is String -> intent.putExtra(pair.first, value.toString())
                    is Int -> intent.putExtra(pair.first, value)
                    is Boolean -> intent.putExtra(pair.first, value)
                    is Double -> intent.putExtra(pair.first, value)
                    is Serializable -> intent.putExtra(pair.first, value)
                    is Parcelable -> intent.putExtra(pair.first, value)
                }
                // Logs every pair under the tag T_BUNDLE, including ones that were skipped.
                Log.d("T_BUNDLE", "${pair.first} ${pair.second}")
            }
            startActivity(intent)
        }
    }
}
