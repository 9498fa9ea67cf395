/*
 * Shows a purchase page for the privilege bundle named by the "id" argument, where the user picks
 * an add-on combo and starts payment. On lazy init it requests the combo list, shows the first
 * combo in a fixed header and the other combos in a selectable list, and wires a buy button that
 * places an order and opens PayActivity with the returned order id. A bottom-sheet version of the
 * picker is built from a second request and reused once it exists. The current choice lives in two
 * locals that the click lambdas capture: index for the chosen combo and firstItemIsSelected for
 * the first combo's checkbox in the sheet.
 */
package com.hb.wobei.refactor.main.viplife

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.VipItemListDialog
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.main.pay.PayActivity
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.view.BuyVipCheckView
import com.hb.wobei.refactor.view.GroupCheckImg
import com.alverel.activity.LayoutId
import com.yuyh.easyadapter.recyclerview.EasyRVHolder
import java.io.Serializable

@LayoutId(R.layout.frag_right_vip)
class RightVipFragment : HeBeiFragment() {


    /**
     * Lateinit, so it is assigned only inside the second combo request's callback; the tvBuy
     * handler at 129 reads it only after dialogInit is true.
     */
    lateinit var dialog: BottomSheetDialog

    companion object {
        /**
         * Packs the id and name into the arguments Bundle; onLazyInitView reads back only "id",
         * and does nothing when arguments is null.
         */
        fun newInstance(id: Int, name: String): RightVipFragment {
            val args = Bundle()
            args.putString("name", name)
            args.putInt("id", id)
            val fragment = RightVipFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set to true by the callback of either combo request, so the first response to arrive flips
     * it.
     */
    var dialogInit = false
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // One index serves both pickers: in the inline list it indexes items, which starts at the
        // second combo, while in the sheet it indexes the full list. For example, index 0 means
        // the second combo inline but the first combo in the sheet.
        var index = 0
        var firstItemIsSelected = true
        arguments?.apply {
            val id = getInt("id")
            Req.teQuanYouDaoGouMaiYe(id.s) {
                dialogInit = true
                val id = it.data.id
                val list = it.data.throneCombos
                // Assumes the response holds at least one combo, because the header reads list[0]
                // without a size check.
                requireView().findViewById<TextView>(R.id.tvName).setText(list[0].name + "(${list[0].vipDesc})")
                requireView().findViewById<TextView>(R.id.tvPrice).setText("¥" + list[0].price)
                // Drops the header combo. With combos A, B, C, items is [B, C], and the default
                // index 0 highlights B.
                val items = list.toAL().subList(1, list.size)
                // The binder runs for each visible row: the first row gets a 30dp top margin, the
                // row at index is highlighted, and every other row gets the plain background and
                // white text.
                requireView().findViewById<RecyclerView>(R.id.rvItem).wrap.rvAdapter(items, { h: EasyRVHolder, pos: Int ->
                    if (pos == 0) h.v(R.id.clFrame).doLP { lp: FrameLayout.LayoutParams -> lp.topMargin = 30.dp }
                    if (pos == index) {
                        h.v(R.id.clFrame).bg(R.drawable.bg_light_select)
                        h.tv(R.id.tvName).color("#FFE2C0")
                        h.tv(R.id.tvPrice).color("#FFE2C0")
                    } else {
                        h.v(R.id.clFrame).bg(R.drawable.bg_item_vip)
                        h.tv(R.id.tvName).color("#ffffff")
                        h.tv(R.id.tvPrice).color("#ffffff")
                    }
                    h.tv(R.id.tvName).txt(items[pos].name.limit(9) + "(特权兑换卡x${items[pos].num})")
                    h.text(R.id.tvPrice, "¥" + items[pos].price)
                    // Tapping a row only records the position; update() then rebinds the rows,
                    // which moves the highlight through the pos == index test above.
                    h.itemClick {
                        index = pos
                        requireView().findViewById<RecyclerView>(R.id.rvItem).update()
                    }
                }, R.layout.item_dialog_right_group2)
                requireView().findViewById<TextView>(R.id.tvBuy).click {
                    // With only the header combo, items is empty, so the purchase is refused and a
                    // toast is shown.
                    if (items.size >= 1) {
                        // Sends the bundle id from the response, the chosen add-on's id, and
                        // whether the header combo's circle is checked.
                        Req.teQuanGouMai(
                            id.s,
                            items[index].id.s,
                            requireView().findViewById<BuyVipCheckView>(R.id.circle).checked
                        ) {
                            // The order id from the purchase response reaches PayActivity as the
                            // "id" extra, next to the fromVipLife flag.
                            val pairs = arrayOf<Pair<String, Any?>>("fromVipLife" to true, "id" to it.data.throneOrderId)
                            val anim = 0 to 0
                            val intent = Intent(act, PayActivity::class.java)
                            // Each extra is put with the overload that matches its runtime type; a
                            // null or unmatched value is only logged and is left out of the
                            // intent.
                            for (pair in pairs) {
                                val second = pair.second
                                when (second) {
                                    is String -> intent.putExtra(pair.first, second.toString())
                                    is Int -> intent.putExtra(pair.first, second)
                                    is Boolean -> intent.putExtra(pair.first, second)
                                    is Double -> intent.putExtra(pair.first, second)
                                    is Serializable -> intent.putExtra(pair.first, second)
                                    is Parcelable -> intent.putExtra(pair.first, second)
                                }
                                Log.d("T_BUNDLE", pair.first + " " + pair.second)
                            }
                            act.startActivity(intent)
                            // With anim fixed at (0, 0), this transition override never runs.
                            if (anim != 0 to 0) act.overridePendingTransition(anim.first, anim.second)
                        }
                    } else {
                        "至少选择一个特权包".toast()
                    }
                }
            }

            // Toggles the header combo in or out of the order, and its styling goes with the check
            // state of the circle view.
            requireView().findViewById<ConstraintLayout>(R.id.clFrame).click1 {
                if (!requireView().findViewById<BuyVipCheckView>(R.id.circle).checked) {
                    requireView().findViewById<BuyVipCheckView>(R.id.circle).check()
                    requireView().findViewById<ImageView>(R.id.ivQuestion).sIR(R.mipmap.question)
                    requireView().findViewById<ConstraintLayout>(R.id.clFrame).bg(R.drawable.bg_light_select)
                    requireView().findViewById<TextView>(R.id.tvName).color("#FFE2C0")
                    requireView().findViewById<TextView>(R.id.tvPrice).color("#FFE2C0")
                } else {
                    // Non-members cannot deselect the header combo; the circle stays checked and a
                    // toast explains why.
                    if (!act.isVip()) {
                        "非会员必选".toast()
                    } else {
                        requireView().findViewById<BuyVipCheckView>(R.id.circle).uncheck()
                        requireView().findViewById<TextView>(R.id.tvName).color("#ffffff")
                        requireView().findViewById<TextView>(R.id.tvPrice).color("#ffffff")
                        requireView().findViewById<ImageView>(R.id.ivQuestion).sIR(R.mipmap.question_white)
                        requireView().findViewById<ConstraintLayout>(R.id.clFrame).bg(R.drawable.bg_item_vip)
                    }
                }
            }

            // Built once per lazy init, and every tap on the question icon shows the same
            // instance.
            val vipDialog = VipItemListDialog(act)
            requireView().findViewById<ImageView>(R.id.ivQuestion).click {
                vipDialog.showDialog()
            }
            requireView().findViewById<TextView>(R.id.tvBuy).click {
                // While dialogInit is false, the combo list is fetched again and the sheet is
                // built; otherwise the sheet built earlier is shown again.
                if (!dialogInit) {
                    Req.teQuanYouDaoGouMaiYe(id.s) {
                        dialogInit = true
                        val id = it.data.id
                        val list = it.data.throneCombos
                        val isVip = it.data.isVip
                        dialog = act.getBottomSheetDialog(R.layout.dialog_select_right_group)
                        dialog.v(R.id.tvTotal).click {
                            // Needs at least two combos. Here index points into the full list, so
                            // the default 0 orders the first combo.
                            if (list.size >= 2) {
                                Req.teQuanGouMai(
                                    id.s,
                                    list[index].id.s,
                                    firstItemIsSelected
                                ) {
                                    // The sheet is dismissed only after the purchase callback
                                    // returns, just before PayActivity starts.
                                    dialog.dismiss()
                                    val pairs = arrayOf<Pair<String, Any?>>("fromVipLife" to true, "id" to it.data.throneOrderId)
                                    val anim = 0 to 0
                                    val intent = Intent(act, PayActivity::class.java)
                                    for (pair in pairs) {
                                        val second = pair.second
                                        when (second) {
                                            is String -> intent.putExtra(pair.first, second.toString())
                                            is Int -> intent.putExtra(pair.first, second)
                                            is Boolean -> intent.putExtra(pair.first, second)
                                            is Double -> intent.putExtra(pair.first, second)
                                            is Serializable -> intent.putExtra(pair.first, second)
                                            is Parcelable -> intent.putExtra(pair.first, second)
                                        }
                                        Log.d("T_BUNDLE", pair.first + " " + pair.second)
                                    }
                                    act.startActivity(intent)
                                    if (anim != 0 to 0) act.overridePendingTransition(anim.first, anim.second)
                                }
                            } else {
                                "至少选择一个特权包".toast()
                            }
                        }
                        dialog.v(R.id.ivClose).click {
                            dialog.dismiss()
                        }
                        val rvDialog = dialog.view(R.id.rvDialog) as RecyclerView
                        // Unlike the inline list, the sheet lists every combo, the first one
                        // included, with its own check box and a validity label.
                        rvDialog.utils.rvAdapter(list, { h: EasyRVHolder, pos: Int ->
                            if (pos == 0) {
                                h.tv(R.id.tvName).txt("${list[pos].name}(${list[pos].vipDesc})")
                                h.tv(R.id.tvValidity).txt("非会员必选").show()
                                h.v(R.id.tvPrice).setPadding(0, 0, 0, 25.dp2px())
                                // For non-members the first row's tap only shows a toast; for
                                // members it flips the check box and mirrors the new state into
                                // firstItemIsSelected, which is sent with the order.
                                if (!isVip) {
                                    h.itemClick { "非会员必选".toast() }
                                } else {
                                    h.itemClick {
                                        if ((h.view(R.id.check) as GroupCheckImg).checked) {
                                            (h.view(R.id.check) as GroupCheckImg).uncheck()
                                            firstItemIsSelected = false
                                        } else {
                                            (h.view(R.id.check) as GroupCheckImg).check()
                                            firstItemIsSelected = true
                                        }
                                    }
                                }

                            }
                            // Clears the check box of any row bound past position 1 before the
                            // index test below sets the final state.
                            if (pos < 0 || 1 < pos) (h.view(R.id.check) as GroupCheckImg).uncheck()
                            // On every bind, row 0 and the row at index come out checked. With
                            // index 2 and three combos, rows 0 and 2 are checked and row 1 is
                            // cleared.
                            if (index == pos || pos == 0) {
                                (h.view(R.id.check) as GroupCheckImg).check()
                            } else {
                                (h.view(R.id.check) as GroupCheckImg).uncheck()
                            }
                            if(pos != 0){
                                h.tv(R.id.tvName).txt(list[pos].name.limit(9) + if(pos != 0)"(特权兑换卡x${list[pos].num})" else "")
                                // Tapping a later row moves index to it; the first row never
                                // changes index, since only rows after it set this handler.
                                h.itemClick {
                                    index = pos
                                    // Only the rows laid out are toggled, starting at position 1
                                    // to skip row 0, instead of rebinding the adapter.
                                    for (i in 1 until rvDialog.adapter!!.itemCount) {
                                        // rvDialog.child(i) can be null for a row that is not laid
                                        // out, and then the safe calls skip it; such a row gets
                                        // its state from the index test when it is bound again.
                                        if (i == index) (rvDialog.child(i)?.view(R.id.check) as GroupCheckImg?)?.check()
                                        else (rvDialog.child(i)?.view(R.id.check) as GroupCheckImg?)?.uncheck()
                                    }
                                }
                            }
                            // Every row shows its price, the first one included, so the sheet
                            // lists the full cost of each option.
                            h.text(R.id.tvPrice, "¥" + list[pos].price)
                        }, R.layout.item_dialog_right_group)
                        // Shown only after the list and handlers are bound, and it is reused later
                        // through the else branch below.
                        dialog.show()
                    }
                }else{
                    dialog.show()
                }
            }
        }
    }


    /**
     * Has no body; all the setup of this page happens in onLazyInitView.
     */
    override fun init() {

    }
}
