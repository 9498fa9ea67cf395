/*
 * Shows a paged list of message-center entries of one type, fetched through Req and bound to
 * rvMsg. init reads the type from the arguments, loads page 1 into the shared result list and
 * binds it with two item layouts chosen by read state. The load-more listener appends later pages
 * to that same list while pages remain. Tapping an unread entry marks it read on the server before
 * doJump navigates by the entry's jumpType.
 */
package com.hb.wobei.refactor.main.me.msg_center

import android.os.Bundle
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.main.base.HeBeiHtmlActivity
import com.hb.wobei.refactor.main.me.vip.BuyVipActivity
import com.hb.wobei.refactor.main.right.right_detail.RightDetailActivity
import com.hb.wobei.refactor.network.MessageCenter
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.LayoutId
import kotlinx.android.synthetic.main.frag_msg.*

@LayoutId(id = R.layout.frag_msg)
class MessageFragment : HeBeiFragment() {
    companion object {
        /**
         * 推送消息
         */
        const val PUSH = 1

        /**
         * 通知消息
         */
        const val NOTIFICATION = 2

        const val TYPE = "type"

        /**
         * The default 1 equals PUSH; init reads the value back from TYPE.
         */
        fun newInstance(type: Int = 1) = MessageFragment().apply {
            arguments = Bundle().apply {
                putInt(TYPE, type)
            }
        }
    }

    var type = 1
    // Shared by the adapter and load-more; pages are only appended, never cleared.
    val result = ArrayList<MessageCenter.Data.Result>()
    var currentPage = 1
    var totalPage = 1

    override fun init() {
        arguments?.apply {
            // Bundle.getInt yields 0 if TYPE is absent. Without arguments, nothing is loaded or
            // bound.
            type = getInt(TYPE)
            Req.getMessageCenterData(type,currentPage){
                it.data.apply {
                    totalPage = totalPageNum
                    result.addAll(results)
                    // Checked only after the first page, so the empty view reflects page 1 alone.
                    if (result.isEmpty()) tvEmpty.show()
                    rvMsg.utils.rvMultiAdapter(result, { h, pos ->
                        if (pos == 0){
                            h.v(R.id.tvTitle).setPadding(0,dp2px(20),0,0)
                        }
                        h.text(R.id.tvTitle, result[pos].title).text(R.id.tvDate, result[pos].pushTime)
                        h.itemClick {
                            // Only isRead 1 goes through the server call; any other value jumps
                            // directly.
                            if (result[pos].isRead == 1){
                                Req.setMsgRead(result[pos].id){ b ->
                                    if (b.data){
                                        // Runs only when the server answers true; otherwise the
                                        // tap neither updates nor navigates.
                                        result[pos].isRead = 2
                                        h.v(R.id.ivPoint).hide()
                                        doJump(result[pos])

                                        busPost { m.w(UPDATE_BADGE_NUMBER) }
                                    }
                                }
                            }else{
                                doJump(result[pos])
                            }
                        }
                    }, { pos ->
                        if (result[pos].isRead != 2) 1 else 0
                    }, R.layout.item_msg_center, R.layout.item_msg_center1)
                }
            }
        }
        srlMsg.setEnableRefresh(false)
        srlMsg.setOnLoadMoreListener{
            // With currentPage 2 and totalPage 3, page 3 is requested. The next pull then hits the
            // toast branch.
            if (currentPage+1 <= totalPage){
                currentPage ++
                Req.getMessageCenterData(type,currentPage){
                    it.data.apply {
                        totalPage = totalPageNum
                        result.addAll(results)
                        rvMsg.update()
                    }
                }
            }else{
                "没有更多了".toast()
            }
            // Called right away, before the asynchronous page request returns.
            srlMsg.finishLoadMore()
        }
    }

    fun doJump(result: MessageCenter.Data.Result) {
        result.apply {
            // jumpType values other than 2 to 6 do nothing.
            when(jumpType){
                2 -> {
                    activity?.finish()
                    bp { m.w(LOGIN_BACK) }
                }
                3 -> startActivityExec<RightDetailActivity>(
                    "id" to itemId.getS()
                )
                4 -> startActivityExec<BuyVipActivity>(
                    "is_renew" to false
                )
                5 ->{
                    // activity!! throws if the fragment is detached. The host's "dueTime" extra is
                    // forwarded as "validity".
                    val validity = activity!!.extraStr("dueTime")
                    startActivityExec<BuyVipActivity>(
                        "is_renew" to false,
                        "validity" to validity
                    )
                }
                6 -> HeBeiHtmlActivity.start(activity,path)
            }
        }
    }
}
