/*
 * Binds one home card from the item at position p of the shared itemList reference: name, cover
 * image, price, VIP badge, location label and click handler. Image and title share one width, half
 * of what is left of the screen after 20, 12 and 20 dp margins. The first card gets left padding;
 * the last card, in lists of three or more, gets left and right padding.
 */
package com.hb.wobei.refactor.main.home

import com.bumptech.glide.Priority
import com.hb.wobei.R
import com.hb.wobei.refactor.main.start.HomeActivity
import com.hb.wobei.refactor.network.ShouYeBiaoQian
import com.yuyh.easyadapter.recyclerview.EasyRVHolder
import kotlin.jvm.internal.Ref

internal class HomeFragmentDoRVArea7(val fragment: HomeFragment,val itemList: Ref.ObjectRef<List<ShouYeBiaoQian.Data.PageVO.Result>>) : (EasyRVHolder,Int) -> Unit{
    override fun invoke(h: EasyRVHolder, p: Int) {
        itemList.element!![p].apply {
            var dp20 = 20
            var dp12 = 12
            if (p == 0) fragment.v(h, R.id.clItem).apply { setPadding(fragment.dp2px(dp20), 0, 0, 0) }
            fragment.run { fragment.tv(h, R.id.tvName).setLimitText(name,dp12) }
            fragment.logD("p is $p, and name is $name", "fsdf")
            // If getDp turned 20 and 12 into 55 and 33 on a 1080-pixel screen, this is (1080 - 55
            // - 33 - 55) / 2 = 468, with integer division.
            val bmpWidth = ((fragment.getSrnWidth((fragment.act)) - fragment.getDp(dp20) - fragment.getDp(dp12) - fragment.getDp(dp20)) / 2)
            fragment.act.showBitmap(fragment.act, fragment.iv(h, R.id.ivPic), logo, R.mipmap.right_cover_default, R.mipmap.right_cover_default,Pair(bmpWidth, fragment.getDp(121)),Priority.LOW)
            fragment.run { fragment.iv(h, R.id.ivPic).doLP(HomeCardImageWidth(bmpWidth)) }
            fragment.run { fragment.v(h, R.id.tvName).doLP(HomeCardTitleWidth(bmpWidth)) }
            when(payWay){
                2->{
                }else->{
                    // With vipType 1 the VIP price fills the price views and the regular price
                    // goes to tvDeletePrice after ¥; "15.80" shows as "15" and ".80".
                    if (vipType==1){
                        // A price without a decimal point, such as "15", leaves the fraction part
                        // empty.
                        val split = vipPrice.split(".")
                        fragment.run { fragment.tv(h, R.id.tvPrice1).txt(split[0]) }
                        fragment.run { fragment.tv(h, R.id.tvPrice2).txt(split.getOrNull(1)?.let { "." + it } ?: "") }
                        fragment.run { fragment.tv(h, R.id.tvDeletePrice).txt("¥"+price) }
                    } else{
                        val split = price.split(".")
                        fragment.run { fragment.tv(h, R.id.tvPrice1).txt(split[0]) }
                        fragment.run { fragment.tv(h, R.id.tvPrice2).txt(split.getOrNull(1)?.let { "." + it } ?: "") }
                    }
                }
            }
            fragment.run { fragment.v(h,R.id.ivHeka).showOrGone(vipId!="0") }
            // With one or two items this never runs, so a two-item list's last card keeps its
            // padding.
            if (itemList.element!!.size>2&&p==itemList.element!!.lastIndex) fragment.v(h, R.id.clItem).apply { setPadding(fragment.getDp(dp12), 0,fragment.getDp(dp20),0) }
            when(tag){
                0->{
                    // If location is on but distance is null, the label is left untouched.
                    if (HomeActivity.GET_LOCATION) distance?.let {fragment.run { fragment.tv(h, R.id.tvLocation).size(10).setLeftTVDrawable(R.mipmap.distance).txt(it) }.setAlpha(0.8F) }
                    else fragment.tv(h, R.id.tvLocation).setPadding(0,0,0,0)
                }
                1->{
                    fragment.run { fragment.tv(h, R.id.tvLocation).size(9).txt("多店通用") }.setAlpha(0.8F) }
                2->{
                    fragment.gone(fragment.tv(h, R.id.tvLocation))
                }
            }
            fragment.itemClick(h, HomeCardClick(this@HomeFragmentDoRVArea7,p))
        }
    }
}
