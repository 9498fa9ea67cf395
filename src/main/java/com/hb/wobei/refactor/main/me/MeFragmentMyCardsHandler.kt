/*
 * Renders the user's cards response into the fragment. When results is non-empty, it hides the
 * empty-state layout, keeps at most the first six cards in fragment.data and binds them to a
 * horizontal list. When results is empty, it shows the empty-state layout instead. In both cases
 * it registers a release listener on the horizontal scroll container that opens the full card list
 * with a slide animation. The item binder reads fragment.data by index, so that field must keep
 * holding the list passed to the adapter.
 */
package com.hb.wobei.refactor.main.me

import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.hb.wobei.R
import com.hb.wobei.refactor.main.right.CardDetailActivity
import com.hb.wobei.refactor.main.me.card.MyCardActivity
import com.hb.wobei.refactor.network.MyCards
import com.alverel.view.scrollview.HorizontalScrollView
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

class MeFragmentMyCardsHandler(val fragment: MeFragment) : (MyCards) -> Unit {
    override fun invoke(it: MyCards) {
        with(fragment) {
            if (it.data.results.isNotEmpty()) {
                fragment.gone(fragment.view!!.findViewById<LinearLayout>(R.id.llQuTaoKongQuan))
                // With 9 results the first 6 are copied into a new ArrayList; with 4 results all 4
                // are kept.
                fragment.data = ArrayList(if (it.data.results.size >= 6) it.data.results.subList(0, 6) else it.data.results)
                /**
                 * 有数据时横向显示最多六张卡
                 */
                fragment.view!!.findViewById<RecyclerView>(R.id.rvArea).wrap.banNestedScroll(true).managerHorizontal().let { rw ->
                    rw.rvAdapter(fragment.data, { h: EasyRVHolder, i: Int ->
                        val d6 = 20
                        // The first item gets 20 dp left padding and the last gets 12 dp left and
                        // 20 dp right. With a single item, both checks pass and the last-item
                        // padding overwrites the first.
                        if (i == 0) h.v(R.id.clItem).setPadding(fragment.dp2px(d6), 0, 0, 0)
                        if (i == fragment.data.lastIndex)
                            h.v(R.id.clItem).setPadding(12.dp, 0, d6.dp, 0)
                        h.tv(R.id.tv).setLimitText(fragment.data[i].itemName, 11)
                        h.tv(R.id.tvDeadLine).txt("有效期至${fragment.data[i].exchangEndTime?.fmtDate("yyyy.MM.dd")}")
                        // The logo is requested at 140 by 110 dp with high priority into the
                        // item's image view.
                        Glide.with(fragment.act)
                            .load(fragment.data[i].logo)
                            .apply(
                                RequestOptions()
                                    .override(fragment.dp2px(140), fragment.dp2px(110))
                                    .centerCrop()
                                    .priority(Priority.HIGH)
                                    .fitCenter()
                            )
                            .into(h.iv(R.id.img))
                        // The detail screen receives only the card's id as the "id" extra.
                        h.itemClick {
                            startWithExtras(
                                fragment.act, CardDetailActivity::class.java,
                                "id" to fragment.data[i].id
                            )
                        }
                    }, R.layout.item_tv_me)
                }
            } else fragment.run { fragment.view!!.findViewById<LinearLayout>(R.id.llQuTaoKongQuan).show() }


            /**
             * 查看更多
             */
            fragment.view!!.findViewById<HorizontalScrollView>(R.id.refresh)
                .setOnReleaseListener(object : HorizontalScrollView.OnReleaseListener {
                    // Passes no extras, only the animation pair, so the slide transition is always
                    // applied.
                    override fun onRelease() {
                        startWithExtras(
                            fragment.act, MyCardActivity::class.java,
                            anim = R.anim.abc_slide_in_bottom to R.anim.abc_slide_out_top
                        )
                    }
                })
        }
    }
}
