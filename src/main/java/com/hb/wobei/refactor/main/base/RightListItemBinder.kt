/*
 * Binds one row of a RecyclerView from the Result at the given position, and is passed to an
 * adapter as its (holder, position) callback. Each call runs the same steps in order. It sets up
 * the tip on row 0, sets the row padding, and returns early for a footer row. It then fills the
 * image, name, distance text and price fields, and finally attaches the exchange button and the
 * row click. The view helpers come from the presenter. Whether the exchange and detail actions
 * take the card path depends on the list being a RightRecyclerView whose haveCard is set.
 */
package com.hb.wobei.refactor.main.base

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.dialog.ConfirmExchangeDialog
import com.hb.wobei.refactor.main.right.CardDetailActivity
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity
import com.hb.wobei.refactor.main.start.HomeActivity
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.Result
import com.hb.wobei.refactor.view.HeBeiTextView
import com.hb.wobei.refactor.view.RightRecyclerView
import com.alverel.activity.AbstractActivity
import com.alverel.common.DensityUtils
import com.yuyh.easyadapter.recyclerview.EasyRVHolder
import kotlin.jvm.internal.Ref

/**
 * maxSize is an IntRef read on every bind, so a count changed after construction still decides
 * which row is the footer; beans is indexed by adapter position.
 */
internal class RightListItemBinder(private val presenter: RightListPresenter, private val tipString: String,
                                               private val throneId: Int, private val needFooter: Boolean,
                                               private val rv: RecyclerView, private val maxSize: Ref.IntRef,
                                               private val beans: List<Result>, private val lat: String,
                                               private val lon: String) : Function2<EasyRVHolder, Int, Unit>{
        override fun invoke(holder: EasyRVHolder, pos: Int) {
          // A local, so the list is not taken for the presenter's rv() view lookup below
          val rv = this.rv
          // Inside this block, unqualified helpers such as tv, v, iv and vNull resolve against
          // presenter.
          with(presenter) {
            if (tipString.isNotEmpty() && pos == 0) {
                // The tip layout is added at index 0 only when no tvCellTip is found under flTip,
                // so a recycled holder does not get a second copy.
                if (viewNull(holder.view(R.id.flTip), R.id.tvCellTip) == null) {
                    (holder.view(R.id.flTip) as ViewGroup).add(R.layout.tip_string, 0)
                    tv(holder, R.id.tvCellTip).txt(tipString)
                }
            }
            // Holders are recycled, so the tip container must be shown or gone on every bind;
            // otherwise row 0's tip would reappear on later rows.
            vNull(holder, R.id.flTip)?.apply {
                this.showOrGone(pos == 0)
            }
            // The button is only hidden here, never shown again, so a holder keeps it hidden once
            // this runs.
            if (throneId == -1) {
                //隐藏兑换按钮
                holder.itemView.findViewById<View>(R.id.tvDuiHuan)?.let {
                    hide(it)
                }
            }

            //list的第一项跟顶部有一段距离
            if (needFooter && pos == 0) {
                // Row 0 gets 10dp of top padding only when a footer is used; without a footer, row
                // 0's padding is left as it was.
                holder.itemView.setPadding(0, DensityUtils.dip2px(rv.context, 10.0f), 0, 0)
            }
            if (pos != 0) {
                holder.itemView.setPadding(0, DensityUtils.dip2px(rv.context, 5.0f), 0, 0)
            }
            //有footer时最后一项是footer，不绑定数据
            if (needFooter && (!needFooter || pos == maxSize.element - 1))
                return
            val bean = beans!![pos]

            // The image is loaded at a fixed 120x90dp, with the default cover shown until it
            // arrives.
            Glide.with(rv.context)
                    .load(bean!!.logo)
                    .apply(RequestOptions()
                            .override(DensityUtils.dip2px(rv.context, 120.0f), DensityUtils.dip2px(rv.context, 90.0f))
                            .centerCrop()
                            .placeholder(R.mipmap.right_cover_default)
                            .priority(Priority.IMMEDIATE)
                            .fitCenter())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv(holder, R.id.ivRight))
            holder.text(R.id.tvRight, bean.name.trim())
            // For tag 0, the distance appears only once HomeActivity.GET_LOCATION is set. For tags
            // 1 and 2, the distance icon is cleared and fixed text or empty text is shown. Any
            // other tag leaves tvDistance as the holder last had it.
            when (beans!![pos].tag) {
                0 -> {
                    if (HomeActivity.GET_LOCATION) {
                        tv(holder, R.id.tvDistance).show().txt(beans!![pos].distance).setLeftTVDrawable(R.mipmap.distance).compoundDrawablePadding = DensityUtils.dip2px(rv.context, 2f)
                    }
                }
                1 -> tv(holder, R.id.tvDistance).show().txt("多店通用").setNullTVDrawable()
                2 -> {
                    (tv(holder, R.id.tvDistance).show() as TextView).txt("").setNullTVDrawable()
                }
            }
            // For payWay 2, only the tvVip badge is set, shown for vipId "1" and gone otherwise.
            // No price fields are written in this branch.
            if (bean.payWay == 2) {
                if (beans!![pos].vipId != "1") {
                    v(holder, R.id.tvVip).gone()
                } else {
                    v(holder, R.id.tvVip).show()
                }
            } else {
                // Any vipId other than "0" counts as a member here, including null or unexpected
                // values.
                val ifNum = beans!![pos].vipId != "0"//0的普通用户
                //替代原生view为画板
                if (ifNum) {
                    // For vipType 2, only tvPriceVip gets the regular price. Otherwise tvPrice
                    // gets the price and tvPriceVip gets vipPrice.
                    if (bean.vipType == 2) {
                        // Each price field is written through HeBeiTextView.setText when the view
                        // is that type, and as plain holder text otherwise.
                        if (v(holder, R.id.tvPriceVip) is HeBeiTextView) {
                            (holder.view(R.id.tvPriceVip) as HeBeiTextView).setText(bean.price)
                        } else {
                            holder.text(R.id.tvPriceVip, bean.price)
                        }
                    } else {
                        //原生的
                        if (v(holder, R.id.tvPrice) is HeBeiTextView) {
                            (holder.view(R.id.tvPrice) as HeBeiTextView).setText(bean.price)
                        } else {
                            holder.text(R.id.tvPrice, "¥${bean.price}")
                        }
                        //画板的
                        if (v(holder, R.id.tvPriceVip) is HeBeiTextView) {
                            (holder.view(R.id.tvPriceVip) as HeBeiTextView).setText(bean.vipPrice).setTextColor("#393649")
                        } else {
                            holder.text(R.id.tvPriceVip, bean.vipPrice)
                        }
                    }
                } else {
                    //普通用户
                    if (v(holder, R.id.tvPrice) is HeBeiTextView) {
                        (holder.view(R.id.tvPrice) as HeBeiTextView).setText(bean.price).setTextColor("#393649")
                    } else {
                        holder.text(R.id.tvPrice, bean.price.toString())
                    }
                    if (v(holder, R.id.tvPriceVip) is HeBeiTextView) {
                        (holder.view(R.id.tvPriceVip) as HeBeiTextView).setText(bean.vipPrice)
                    } else {
                        holder.text(R.id.tvPriceVip, bean.vipPrice)
                    }
                }
            }
            //兑换按钮逻辑
            if (rv is RightRecyclerView && rv.haveCard) {
                // The listener is attached only for a card-holding RightRecyclerView; a recycled
                // holder keeps whatever listener it had before.
                holder.getView<View>(R.id.tvDuiHuan)?.click { view1 ->
                    val dialog = ConfirmExchangeDialog(view1.context)
                    dialog.show()
                    dialog.setContent("您将使用一张兑换券，换取该权益")
                            .clickYes {
                                // The dialog confirms the exchange by sending throneId and the
                                // bean's id; everything after this runs only from the success
                                // callback.
                                Req.duiHuanQuanYiKaQuan(throneId.s, bean.id.s,
                                        {
                                            // The card detail screen opens with the returned
                                            // orderId and first set to true.
                                            view1.context.startActivity(Intent(view1.context, CardDetailActivity::class.java)
                                                    .putExtra("id", it.data.orderId).putExtra("first", true))
                                            // UPDATE_ME_INFO is posted so that other screens can
                                            // refresh user info after the exchange.
                                            busPost { m.w(MsgWhat.UPDATE_ME_INFO) }
                                            dialog.dismiss()
                                            // All activities except HomeActivity and Home1Activity
                                            // are closed after the dialog is dismissed.
                                            AbstractActivity.finishAllActivitiesExcept("HomeActivity", "Home1Activity")
                                        })
                            }
                }
            }
            //权益详情
            holder.itemClick {
                // With a card, the detail screen also gets isExchange and throneId; both paths
                // pass the id, coordinates and tag as a string.
                if (rv is RightRecyclerView && rv.haveCard) {
                    rv.context.startActivity(Intent(rv.context, RightDetailActivity::class.java)
                            .putExtra("id", bean.id.s)
                            .putExtra("isExchange", true)
                            .putExtra("throneId", throneId)
                            .putExtra("latitude", lat)
                            .putExtra("longitude", lon)
                            .putExtra("tag", beans[pos].tag.toString())
                    )
                } else {
                    rv.context.startActivity(Intent(rv.context, RightDetailActivity::class.java)
                            .putExtra("id", bean.id.s)
                            .putExtra("latitude", lat)
                            .putExtra("longitude", lon)
                            .putExtra("tag", beans[pos].tag.toString())
                    )
                }
            }

            // In Android, setting a click listener, even null, marks the view clickable, so taps
            // on the tip container are taken by it instead of reaching the row click.
            vNull(holder, R.id.flTip)?.setOnClickListener(null)
          }
        }
}
