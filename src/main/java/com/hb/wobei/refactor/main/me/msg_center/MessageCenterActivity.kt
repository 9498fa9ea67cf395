/*
 * Builds a two-page message center. A pager holds two MessageFragment instances, created with
 * arguments 1 and 2, and is linked to an indicator strip. The navigator adapter gives each page a
 * half-screen-wide tab that moves the pager to its index when clicked, and draws a fixed-width
 * line under the current tab.
 */
package com.hb.wobei.refactor.main.me.msg_center

import android.content.Context
import android.os.Bundle
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.view.MsgCenterTabView
import com.alverel.activity.LayoutId
import com.alverel.fragment.FragmentationPagerUtils
import kotlinx.android.synthetic.main.activity_message_center.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

@LayoutId(id = R.layout.activity_message_center)
class MessageCenterActivity : HeBeiActivity() {
	
	override fun init(savedInstanceState: Bundle?) {
		tvTitle.text = "消息中心"
		gone(tvTitleLine)
		FragmentationPagerUtils(this, vpMsgCenter,
				arrayListOf(
						MessageFragment.newInstance(1),
						MessageFragment.newInstance(2)
				)).apply {
			addMagicIndicator(indicatorMsgCenter,
					object : CommonNavigatorAdapter() {
						override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
							return MsgCenterTabView(this@MessageCenterActivity).apply {
								// The label is picked by index from a two-item list, so the page
								// count must stay at two. The width assumes two tabs: a 1080 px
								// screen gives 540 px per tab.
								tv(R.id.tvCell).txt(listOf("推送", "通知")[index]).click(click = {
											vpMsgCenter.setCurrentItem(index)
										}).setWidth(srnWidth / 2)
							}
						}
						
						override fun getIndicator(context: Context?): IPagerIndicator {
							return LinePagerIndicator(context).apply {
								// MODE_EXACTLY makes the line use lineWidth rather than the
								// title's width, so it stays 10 dp wide under each tab.
								mode = LinePagerIndicator.MODE_EXACTLY
								roundRadius = dp2px(1.5)
								lineWidth = dp2px(10)
								lineHeight = dp2px(3)
								setColors(color("#CCA166"))
							}
						}
						
						// This must match the length of both the fragment list and the title list.
						override fun getCount(): Int {
							return 2
						}
					})
		}
	}
}
