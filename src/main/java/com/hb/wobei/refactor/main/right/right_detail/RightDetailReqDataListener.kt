/*
 * Fills the right-detail screen of a RightDetailActivity from one RightDetail response. The steps
 * run in order: the cover image, the name and title, the text sections, then the price layouts,
 * then the stock indicator and finally the exchange images. The price layouts depend on
 * isEnterprise, payWay, vipId and vipType. Results other code may read are left in activity
 * fields: logoUrl, orderId, hkzs and saveRmb. Price layouts are added to flInclude, flPicContainer
 * and llTop before views inside them are looked up, so those additions must stay ahead of the
 * lookups.
 */
package com.hb.wobei.refactor.main.right.right_detail

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.network.RightDetail
import com.hb.wobei.refactor.view.HeBeiProgressBar
import com.hb.wobei.refactor.view.HeBeiTextView
import com.makeramen.roundedimageview.RoundedImageView
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs

/**
 * Used as a function value taking the response; it passes itself to the card, margin and bitmap
 * lambdas it creates, so they can reach the activity it holds.
 */
class RightDetailReqDataListener(val activity: RightDetailActivity):(RightDetail)->Unit{
    override fun invoke(it: RightDetail) {
        activity.doShopMap(it.data)
        activity.logoUrl = it.data.logo
        // The cover load is skipped once the activity is finishing, though logoUrl is already
        // stored above; RightDetailCardLambda gets this listener to act on the result.
        if (!activity.isFinishing) {
            activity.showBitmap(activity, activity.findViewById<RoundedImageView>(R.id.ivTop), it.data.logo,
                R.mipmap.right_cover_default,RightDetailCardLambda(this))
        }

        activity.findViewById<TextView>(R.id.tvName).text = it.data.name.trim()


        // The title gets the same trimmed name as tvName, with 13 passed as the limit to
        // setLimitText.
        activity.run { activity.findViewById<TextView>(R.id.tvTitle1).setLimitText(it.data.name.trim(),13) }


        // The three text sections follow one pattern: TextUtils.isEmpty is true for null or "",
        // and in that case the section's heading and body are hidden, along with its divider if it
        // has one.
        if (!TextUtils.isEmpty(it.data.itemDesc)) {
            activity.findViewById<TextView>(R.id.tvRightInfo).text = it.data.itemDesc.toString().trim()
        } else {
            activity.gone(activity.findViewById<TextView>(R.id.tvQYSM))
            activity.gone(activity.findViewById<TextView>(R.id.tvRightInfo))
            activity.gone(activity.findViewById<View>(R.id.line_1))
        }

        if (!TextUtils.isEmpty(it.data.exchangeWay)) {
            activity.findViewById<TextView>(R.id.tvExchangeWay).text = it.data.exchangeWay.toString().trim()
        } else {
            activity.gone(activity.findViewById<TextView>(R.id.tvDHFS))
            activity.gone(activity.findViewById<TextView>(R.id.tvExchangeWay))
            activity.gone(activity.findViewById<View>(R.id.line_2))
        }

        // Unlike the two sections above, this one has no divider to hide when empty.
        if (!TextUtils.isEmpty(it.data.exchangeDesc)) {
            activity.findViewById<TextView>(R.id.tvExchangeInfo).text = it.data.exchangeDesc.toString().trim()
        } else {
            activity.gone(activity.findViewById<TextView>(R.id.tvDHSM))
            activity.gone(activity.findViewById<TextView>(R.id.tvExchangeInfo))
        }
        // orderId is stored from the response here, while the button labels below test
        // it.data.orderId directly for null.
        activity.orderId = activity.getS(it.data.orderId)

        // In the enterprise branch, flInclude always gets exclusive_price. flPicContainer gets one
        // card: price_card when payWay is 2, price2_card when vipId is not 0, otherwise
        // price1_card.
        if (activity.isEnterprise){
            activity.run { activity.findViewById<FrameLayout>(R.id.flInclude).add(R.layout.exclusive_price) }
            activity.tv(activity.findViewById<FrameLayout>(R.id.flInclude),R.id.tvEnterprisePrice)

            // Only the exact strings "0.00" and "0" count as free; payWay 2 also takes the free
            // branch whatever the price.
            if (!(arrayOf("0.00","0")).contains(it.data.exclusivePrice)&&it.data.payWay!=2){
                activity.run { activity.tv(activity.findViewById<FrameLayout>(R.id.flInclude),R.id.tvEnterprisePrice).txt("企业特价："+it.data.exclusivePrice+"元") }

                // The isExchange extra, false when absent, takes precedence over everything.
                // Otherwise a null orderId gives the buy label here and the claim label in the
                // free branch, and any orderId gives the use label.
                activity.run { activity.findViewById<TextView>(R.id.tvReceive).txt(if (activity.extraBool(activity, "isExchange" to false)) "立即兑换" else { if (it.data.orderId==null)"立即购买" else "去使用"}) }
            } else{
                activity.run { activity.tv(activity.findViewById<FrameLayout>(R.id.flInclude),R.id.tvEnterprisePrice).txt("企业特价：免费领") }
                activity.run { activity.findViewById<TextView>(R.id.tvReceive).txt(if (activity.extraBool(activity, "isExchange" to false)) "立即兑换" else { if (it.data.orderId==null)"立即领取" else "去使用"}) }

            }

            // With vipType 2 only price goes into tvPrice1. Otherwise tvPrice1 shows vipPrice and
            // tvPrice2 shows "¥" plus price.
            if (it.data.payWay==2) {
                activity.run { activity.findViewById<FrameLayout>(R.id.flPicContainer).add(R.layout.right_detail_price_card) }
            }else if (it.data.vipId!=0){
                activity.run { activity.findViewById<FrameLayout>(R.id.flPicContainer).add(R.layout.right_detail_price2_card) }
                if (it.data.vipType==2) {
                    val tvPrice1 = activity.viewNull(activity.findViewById<FrameLayout>(R.id.flPicContainer), R.id.tvPrice1) as HeBeiTextView?
                    tvPrice1?.setText(it.data.price)
                }else{
                    val tvPrice1 = activity.viewNull(activity.findViewById<FrameLayout>(R.id.flPicContainer), R.id.tvPrice1) as HeBeiTextView?
                    tvPrice1?.setText(it.data.vipPrice)
                    activity.tv(activity.findViewById<FrameLayout>(R.id.flPicContainer), R.id.tvPrice2).text = "¥" + it.data.price
                }
            }else{
                activity.run { activity.findViewById<FrameLayout>(R.id.flPicContainer).add(R.layout.right_detail_price1_card) }
                if (it.data.vipType==2) {
                    // For vipType 2 on the price1 card, rmb1 and the price are recolored to
                    // #393649 and ivHeKaPrice is hidden. The ?. calls skip views the card lacks.
                    activity.tvNull(activity.findViewById<FrameLayout>(R.id.flPicContainer),R.id.rmb1)?.apply { activity.run { this@apply.color("#393649") } }
                    val tvPrice1 = activity.viewNull(activity.findViewById<FrameLayout>(R.id.flPicContainer), R.id.tvPrice1) as HeBeiTextView?
                    tvPrice1?.setText(it.data.price)?.apply {
                        setTextColor("#393649")
                    }



                    activity.gone(activity.v(activity.findViewById<FrameLayout>(R.id.flPicContainer),R.id.ivHeKaPrice))
                }else {
                    // Here tvPrice2 gets price without the "¥" prefix, since rmb2 is shown next to
                    // it instead.
                    activity.tv(activity.findViewById<FrameLayout>(R.id.flPicContainer), R.id.tvPrice2).text = it.data.price
                    val tvPrice1 = activity.viewNull(activity.findViewById<FrameLayout>(R.id.flPicContainer), R.id.tvPrice1) as HeBeiTextView?
                    tvPrice1?.setText(it.data.vipPrice)
                    activity.run { activity.tv(activity.findViewById<FrameLayout>(R.id.flPicContainer), R.id.rmb2).show() }
                }
            }


        }else{
            // Outside the enterprise case, payWay 2 adds the plain price header, the price card
            // and topview1. The vipId check that follows compares with 1, unlike the 0 used in the
            // other branches.
            if (it.data.payWay==2) {
                activity.run { activity.findViewById<FrameLayout>(R.id.flInclude).add(R.layout.right_detail_price) }
                activity.run { activity.findViewById<FrameLayout>(R.id.flPicContainer).add(R.layout.right_detail_price_card) }
                activity.run { activity.findViewById<TextView>(R.id.tvReceive).txt(if (activity.extraBool(activity, "isExchange" to false)) "立即兑换" else { if (it.data.orderId==null)"立即领取" else "去使用"}) }
                activity.run { activity.findViewById<LinearLayout>(R.id.llTop).add(R.layout.topview1) }
                // When ivHKZS is hidden, tvZCHB is handed RightDetailMarginLambda through doLP;
                // otherwise ivHKZS is shown and hkzs is set.
                if (it.data.vipId!=1){
                    activity.gone(activity.findViewById<ImageView>(R.id.ivHKZS))
                    activity.run { activity.findViewById<ImageView>(R.id.tvZCHB).doLP(RightDetailMarginLambda(this@RightDetailReqDataListener)::invoke) }

                }else{
                    activity.run { activity.findViewById<ImageView>(R.id.ivHKZS).show() }
                    activity.hkzs = true
                }
            } else {
                activity.run { activity.findViewById<TextView>(R.id.tvReceive).txt(if (activity.extraBool(activity, "isExchange" to false)) "立即兑换" else { if (it.data.orderId==null)"立即购买" else "去使用"}) }

                // Non-zero vipId adds topview1, sets hkzs and adds the price2 layout to both
                // flInclude and flPicContainer. Both are then filled identically, so the header
                // and card show the same prices.
                if (it.data.vipId!=0){

                    activity.run { activity.findViewById<LinearLayout>(R.id.llTop).add(R.layout.topview1) }
                    activity.hkzs = true


                    activity.run { activity.findViewById<FrameLayout>(R.id.flInclude).add(R.layout.right_detail_price2) }
                    activity.run { activity.findViewById<FrameLayout>(R.id.flPicContainer).add(R.layout.right_detail_price2_card) }
                    if (it.data.vipType==2) {
                        val tvPrice1 = activity.viewNull(activity.findViewById<FrameLayout>(R.id.flInclude), R.id.tvPrice1) as HeBeiTextView?
                        tvPrice1?.setText(it.data.price)
                        val tvPrice11 = activity.viewNull(activity.findViewById<FrameLayout>(R.id.flPicContainer), R.id.tvPrice1) as HeBeiTextView?
                        tvPrice11?.setText(it.data.price)
                    }else{
                         val tvPrice1 = activity.viewNull(activity.findViewById<FrameLayout>(R.id.flInclude), R.id.tvPrice1) as HeBeiTextView?
                         tvPrice1?.setText(it.data.vipPrice)
                         val tvPrice12 = activity.viewNull(activity.findViewById<FrameLayout>(R.id.flPicContainer), R.id.tvPrice1) as HeBeiTextView?
                        tvPrice12?.setText(it.data.vipPrice)

                        // tvPrice2 in the header is looked up nullably, shown, then given "¥" plus
                        // price; if the layout has no such view, both steps are skipped.
                        activity.tvNull(activity.findViewById<FrameLayout>(R.id.flInclude), R.id.tvPrice2)?.apply {
                            activity.run { this@apply.show() }as TextView?
                        }?.apply{
                            text = "¥" + it.data.price
                        }

                        activity.tv(activity.findViewById<FrameLayout>(R.id.flPicContainer), R.id.tvPrice2).text = "¥" + it.data.price

                    }

                }else{


                    // vipId 0 uses topview2 and the price1 layouts, and hkzs is left untouched.
                    activity.run { activity.findViewById<LinearLayout>(R.id.llTop).add(R.layout.topview2) }
                    activity.run { activity.findViewById<FrameLayout>(R.id.flInclude).add(R.layout.right_detail_price1) }
                    activity.run { activity.findViewById<FrameLayout>(R.id.flPicContainer).add(R.layout.right_detail_price1_card) }
                    if (it.data.vipType==2) {

                        activity.tvNull(activity.findViewById<FrameLayout>(R.id.flInclude),R.id.rmb1)?.apply { activity.run { this@apply.color("#393649") } }
                        val tvPrice1 = activity.viewNull(activity.findViewById<FrameLayout>(R.id.flInclude), R.id.tvPrice1) as HeBeiTextView?
                        tvPrice1?.setText(it.data.price)?.apply {
                            setTextColor("#393649")
                        }

                        activity.tvNull(activity.findViewById<FrameLayout>(R.id.flPicContainer),R.id.rmb1)?.apply { activity.run { this@apply.color("#393649") } }
                        val tvPrice11 = activity.viewNull(activity.findViewById<FrameLayout>(R.id.flPicContainer), R.id.tvPrice1) as HeBeiTextView?
                        tvPrice11?.setText(it.data.price)?.apply {
                            setTextColor("#393649")
                        }


                        // With vipType 2 the header's rmb2 and ivHeKaPrice are hidden only if
                        // present, while the card's ivHeKaPrice is hidden unconditionally.
                        activity.tvNull(activity.findViewById<FrameLayout>(R.id.flInclude),R.id.rmb2)?.apply { activity.gone(this)as TextView? }

                        activity.vNull(activity.findViewById<FrameLayout>(R.id.flInclude),R.id.ivHeKaPrice)?.apply {
                            activity.gone(this)
                        }

                        activity.gone(activity.v(activity.findViewById<FrameLayout>(R.id.flPicContainer),R.id.ivHeKaPrice))
                    }else {
                        activity.tvNull(activity.findViewById<FrameLayout>(R.id.flInclude), R.id.tvPrice2)?.apply { text = it.data.price }
                        activity.tv(activity.findViewById<FrameLayout>(R.id.flPicContainer), R.id.tvPrice2).text = it.data.price

                        val tvPrice1 = activity.viewNull(activity.findViewById<FrameLayout>(R.id.flInclude), R.id.tvPrice1) as HeBeiTextView?
                        tvPrice1?.setText(it.data.vipPrice)

                        val tvPrice11 = activity.viewNull(activity.findViewById<FrameLayout>(R.id.flPicContainer), R.id.tvPrice1) as HeBeiTextView?
                        tvPrice11?.setText(it.data.vipPrice)

                        // saveRmb is the absolute gap between the two prices; vipPrice 19.9 and
                        // price 29.9 give 10.0.
                        activity.saveRmb = abs(BigDecimal(it.data.vipPrice).subtract(BigDecimal(it.data.price)).toDouble())
                        activity.run { activity.tv(activity.findViewById<FrameLayout>(R.id.flPicContainer), R.id.rmb2).show() }
                    }
                }

            }
        }

        if (it.data.scoreExchange!=1)activity.findViewById<LinearLayout>(R.id.llTop).findViewById<View>(R.id.ivHKZS)?.apply { activity.gone(this) }

        // For example, a useStock of 1200 displays as "999+", and 42 displays through getS. The
        // suffix reads as claimed when payWay is 2 and as bought otherwise.
        val word = if (it.data.useStock>999) "999+" else activity.getS(it.data.useStock)
        activity.findViewById<TextView>(R.id.tvPerson)?.apply {
            text = if (it.data.payWay== 2)  "${word}人已领" else  "${word}人已购"
        }
        // show the sold/claimed percentage bar once at least 40% is gone, otherwise the person count
        val suplus = (BigDecimal(it.data.leftStock.toDouble()))
        // add returns a new BigDecimal, so suplus stays the left count and the receiver here is
        // the total. With no stock at all (0 left, 0 used) nothing is gone, so the left share is
        // taken as 100 rather than divided by zero.
        suplus.add(BigDecimal(it.data.useStock.toDouble()))?.run {
           // Example: 30 left and 70 used give 30/100 at scale 10, times 100, which is 30.
           if (signum() == 0) BigDecimal(100) else suplus.divide(this,10,RoundingMode.HALF_UP).multiply(BigDecimal(100))
        }?.run {
            // toInt truncates, so a left share of 30.7 gives avaliable 70.
            val avaliable = 100-toInt()

           // With 30 left and 70 used, avaliable is 70, so the bar gets 0.7 and the label shows
           // 70%, and tvPerson is hidden. With 80 left and 20 used, avaliable is 20, so the bar is
           // hidden and tvPerson keeps its text with 20dp of right padding. No stock at all gives
           // 0 and takes the second path.
           if (avaliable>=40){
               activity.findViewById<HeBeiProgressBar>(R.id.pb)?.setInfo((100f-this.toFloat())/100.0f,"$avaliable%已${if (it.data.payWay==2) "领" else "售"}")
                activity.gone(activity.findViewById<TextView>(R.id.tvPerson))
            }else{
               activity.findViewById<HeBeiProgressBar>(R.id.pb)?.apply {
                   activity.gone(this)
               }
               activity.findViewById<TextView>(R.id.tvPerson)?.apply {
                   setPadding(0,0,activity.getDp(20),0)
               }
           }
        }

        //显示权益图片
        for (i in it.data.exchangeImgs){

            // Each URL in exchangeImgs gets its own FIT_XY ImageView, appended to llImages in list
            // order. The view and this listener are passed to RightDetailBitmapLambda for the
            // loaded bitmap.
            val iv = ImageView(activity)
            activity.run { activity.findViewById<LinearLayout>(R.id.llImages).add(iv) }
            iv.scaleType = ImageView.ScaleType.FIT_XY
            activity.url2Bmp(activity,i,RightDetailBitmapLambda(iv,this@RightDetailReqDataListener))

        }
    }

}
