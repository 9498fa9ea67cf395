/*
 * Shows one category's second-level items as a checkable list and keeps the host
 * RightClassActivity's selection in step with it. The items arrive as a JSON string in the
 * arguments, which init parses and binds through RVUtils, with a select-all control on the first
 * row only. Each tap updates several pieces of shared state together: the activity's idList,
 * data[index].isCheck, the ivCheck mark on the parent row in rvClassList, and whether tvYes is
 * enabled. Because the check marks are read from idList each time a row is bound, that list stays
 * the source of truth while rows are recycled.
 */
package com.hb.wobei.refactor.main.right.right_class

import android.os.Bundle
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.network.RightClass
import com.hb.wobei.refactor.view.CheckImg
import com.alverel.activity.AbstractActivity
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.view.KotlinFragment
import com.alverel.view.recyclerview.RVUtils
import org.greenrobot.eventbus.Subscribe

@Bus
@LayoutId(R.layout.frag_class_detail)
class ClassDetailFragment:HeBeiFragment(){
    companion object {
        /**
         * The list goes into the Bundle as a Gson JSON string under "data", and init reads it back
         * under the same keys, so "index" and "data" must match on both sides.
         */
        fun newInstance(index:Int,data:List<RightClass.DataBean.NextLevelVO>) = ClassDetailFragment().apply {
            arguments = Bundle().apply {
                putInt("index",index)
                putString("data",KotlinFragment.gson.toJson(data))
            }
        }
    }

    @Subscribe
    fun handle(msg:Message) {
        when(msg.w) {
            HIDE_GOU -> { }
        }
    }

    /** Clears every check mark in the second-level list. */
    fun hideGou() {
        // requireView throws if the fragment has no view yet, so this must only be called after
        // the view exists.
        if (requireView().findViewById<RecyclerView>(com.hb.wobei.R.id.rvSecondList) == null) return
        requireView().findViewById<RecyclerView>(com.hb.wobei.R.id.rvSecondList).post {
            // Walks every adapter position, but only rows laid out are found, so rows that are
            // off-screen are left as they are.
            for (i in 0 until requireView().findViewById<RecyclerView>(R.id.rvSecondList).adapter!!.itemCount) {
                // Position 0 is the row that holds the checkAll control, so that is cleared as
                // well as the row's own check.
                if (i == 0) {
                    val itemView = child(requireView().findViewById<RecyclerView>(R.id.rvSecondList), 0)
                    itemView?.let {
                        it.view<CheckImg>(R.id.checkAll)?.uncheck()
                    }
                }
                val itemView = child(requireView().findViewById<RecyclerView>(R.id.rvSecondList), i)
                itemView?.let {
                    it.view<CheckImg>(R.id.check)?.uncheck()
                }
            }
        }
    }

    /**
     * Position of this fragment's parent category, used both for the row in the activity's
     * rvClassList and for activity.data.
     */
    private var index = 0
    /**
     * Set only in init; reading it earlier throws.
     */
    private lateinit var data:List<RightClass.DataBean.NextLevelVO>

    fun showGou() {    }

    /**
     * Needs the arguments written by newInstance (the !! calls throw without them) and a
     * RightClassActivity host, or the cast fails.
     */
    override fun init() {
        index = arguments!!.getInt("index")
        // A TypeToken is needed because the element type of List is erased at runtime, so Gson can
        // only rebuild NextLevelVO objects from this type.
        data = AbstractActivity.gson.fromJson<Any>(arguments!!.getString("data")!!,object :TypeToken<List<RightClass.DataBean.NextLevelVO>>(){}.type) as List<RightClass.DataBean.NextLevelVO>
        val activity = act() as RightClassActivity

        val rv = RVUtils(requireView().findViewById(R.id.rvSecondList))

        // The view-type lambda after this binder gives position 0 type 1 and every other position
        // type 0, so only the first row gets checkAll.
        rv.rvMultiAdapter<RightClass.DataBean.NextLevelVO>(data,{ holder, position ->
            holder.text(R.id.tvCell, data[position].name)
            val checkImg  = holder.view<CheckImg>(R.id.check)
            // Check state is recomputed from the shared idList on every bind, so a recycled row
            // never keeps a stale mark.
            if (activity.idList.contains(data[position].id)) checkImg.check() else checkImg.uncheck()
            if (position == 0) {
                val checkAll = holder.view<CheckImg>(R.id.checkAll)
                v(holder, R.id.flAll).click {
                    // Selecting all marks the parent category, enables tvYes at full alpha, adds
                    // this list's ids and checks each row found.
                    if (!checkAll.checked) {
                        checkAll.check()
                        val parent = child(activity.findViewById<RecyclerView>(R.id.rvClassList), index)
                        val img = parent?.let { v(it, R.id.ivCheck) }
                        img?.showIfNot()
                        activity.data[index].isCheck = true
                        activity.findViewById<TextView>(R.id.tvYes)!!.clickable(true).alpha = 1f
                        // Adds only the ids in this list that are not already picked, so no id is
                        // held twice.
                        activity.idList.addAll(data.map {
                            it.id
                        }.filterNot { activity.idList.contains(it) })
                        for (i in 0 until requireView().findViewById<RecyclerView>(R.id.rvSecondList).adapter!!.itemCount) {
                            val itemView = child(requireView().findViewById<RecyclerView>(R.id.rvSecondList), i)
                            itemView?.let {
                                it.view<CheckImg>(R.id.check)?.check()
                            }
                        }
                    }
                    else {
                        checkAll.uncheck()
                        val parent = child(activity.findViewById<RecyclerView>(R.id.rvClassList), index)
                        val img = parent?.let { v(it, R.id.ivCheck) }
                        img?.hide()
                        activity.data[index].isCheck = false


                        // Removes every id of this list from idList; ids picked in other
                        // categories stay.
                        val del = data.map {
                            it.id
                        }
                        activity.idList.removeAll {
                            del.contains(it)
                        }
                        for (i in 0 until requireView().findViewById<RecyclerView>(R.id.rvSecondList).adapter!!.itemCount) {
                            val itemView = child(requireView().findViewById<RecyclerView>(R.id.rvSecondList), i)
                            itemView?.let {
                                it.view<CheckImg>(R.id.check)?.uncheck()
                            }
                        }
                        // tvYes is disabled only when no id is left in any category, not just in
                        // this one.
                        if (activity.idList.isEmpty()) {
                            activity.findViewById<TextView>(R.id.tvYes)!!.clickable(false).alpha = .6f
                        }
                    }
                }
            }
            v(holder, R.id.flItem).click {
                // Checking one row always marks the parent and enables tvYes, even when other rows
                // are still unchecked.
                if (!checkImg.checked) {
                    checkImg.bg(R.mipmap.check_black_bg)
                    checkImg.checked = true
                    val parent = child(activity.findViewById<RecyclerView>(R.id.rvClassList), index)
                    val img = parent?.let { v(it, R.id.ivCheck) }
                    img?.showIfNot()
                    activity.data[index].isCheck = true
                    activity.findViewById<TextView>(R.id.tvYes)!!.clickable(true).alpha = 1f
                    // Gathers the check state of each row found; for example three rows all
                    // checked gives [true, true, true], none is false, so checkAll is set.
                    val checks = mutableListOf<Boolean>().apply {
                        for(i in 0 until requireView().findViewById<RecyclerView>(R.id.rvSecondList).adapter!!.itemCount) {
                            child(requireView().findViewById<RecyclerView>(R.id.rvSecondList),i)?.let {
                                add(it.view<CheckImg>(R.id.check).checked)
                            }
                        }
                    }
                    if (checks.none {
                            it == false
                        }) {
                        requireView().findViewById<CheckImg>(R.id.checkAll)?.check()
                    }
                    // The id is added only on this unchecked-to-checked branch, so a second tap
                    // removes it instead of adding it again.
                    activity.idList.add(data[position].id)
                    activity.idList.logE("find_yxd3")
                }
                else {
                    checkImg.bg(R.drawable.check_no)
                    // Unchecking any single row always clears select-all.
                    requireView().findViewById<CheckImg>(R.id.checkAll)?.uncheck()
                    checkImg.checked = false
                    val checks = mutableListOf<Boolean>().apply {
                        for(i in 0 until requireView().findViewById<RecyclerView>(R.id.rvSecondList).adapter!!.itemCount) {
                            child(requireView().findViewById<RecyclerView>(R.id.rvSecondList),i)?.let {
                                add(it.view<CheckImg>(R.id.check).checked)
                            }
                        }
                    }
                    // When no found row is still checked, the parent's mark is hidden and its
                    // isCheck set false.
                    if (checks.none {
                            it == true
                        }) {
                        if (activity.idList.contains(index)) {
                            activity.idList.remove(index)
                        }
                        val parent = child(activity.findViewById<RecyclerView>(R.id.rvClassList), index)
                        val img = parent?.let { v(it, R.id.ivCheck) }
                        img?.hide()
                        activity.data[index].isCheck = false
                    }
                    activity.idList.remove(data[position].id)
                    // As with select-all, tvYes turns inactive (alpha 0.6) only once idList is
                    // empty.
                    if (activity.idList.isEmpty()) {
                        activity.findViewById<TextView>(R.id.tvYes)!!.clickable(false).alpha = .6f
                    }
                }
            }
        },{ if (it == 0) 1 else 0 },R.layout.item_second_check,com.hb.wobei.R.layout.item_second_check_first )
    }
}
