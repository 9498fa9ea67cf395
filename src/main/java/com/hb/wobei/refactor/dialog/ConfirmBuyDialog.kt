/*
 * Builds a buy-confirmation dialog through setters that return the same instance, so the title,
 * content and both button labels can be chained before showing. clickNo binds the cancel button
 * again, over the handler set in init. clickYes and clickYes1 show the dialog, bind the confirm
 * button and return nothing, so one of them ends the chain. The cancel path in clickNo and the
 * confirm path in clickYes1 each post UPDATE_LIFE when a RightExchangeActivity is open.
 */
package com.hb.wobei.refactor.dialog

import android.app.Dialog
import android.content.Context
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.MsgWhat
import com.alverel.activity.AbstractActivity
import com.alverel.common.dialog.BaseDialog
import com.alverel.common.dialog.DialogInfo

/**
 * 确认购买的提示框
 */
@DialogInfo(width = 295, height = 214, layoutId = R.layout.dialog_confirm_buy)
class ConfirmBuyDialog(ctx: Context) : BaseDialog(ctx), MsgWhat {
    init {
        //点击取消
        v(dv, R.id.btnCancel).click {
            dismiss()
        }
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String): ConfirmBuyDialog {
        dv.tv(R.id.tvTitle).text = title
        return this
    }

    /**
     * 设置内容
     */
    fun setContent(content: String): ConfirmBuyDialog {
        dv.tv(R.id.tvContent).text = content
        return this
    }

    /**
     * 设置左边按钮文字
     */
    fun setLeftButtonText(text:String):ConfirmBuyDialog{
        dv.tv(R.id.btnCancel).text = text
        return this
    }

    /**
     * 设置右边文字按钮
     */
    fun setRightButtonText(text: String):ConfirmBuyDialog{
        dv.tv(R.id.btnSure).text = text
        return this
    }

    /**
     * 点击取消的回调
     * 权益中心已启动时，发送更新消息
     */
    fun clickNo(callback: Dialog.() -> Unit):ConfirmBuyDialog{
        v(dv, R.id.btnCancel).click {
            // Matches on the simple class name among the actList entries; with no match the result
            // is null and nothing is posted.
            AbstractActivity.actList.find { a -> a.javaClass.simpleName == "RightExchangeActivity" }.let {a ->
                if(a!=null){
                    busPost { w(m, UPDATE_LIFE) }
                }
            }
            dismiss()
            callback()
        }
        return this
    }

    /**
     * 点击确认的回调
     */
    fun clickYes(callback: Dialog.() -> Unit) {
        show()
        v(dv, R.id.btnSure).click {
            // Dismisses before running the callback, so the callback runs with the dialog already
            // closed.
            dismiss()
            callback()
        }
    }

    /**
     * 点击确认的回调，增加了发送缓存消息
     */
    fun clickYes1(callback: Dialog.() -> Unit) {
        show()
        v(dv, R.id.btnSure).click {
            //判断权益中心是否启动，启动则通知界面继续兑换权益
            if(AbstractActivity.containActivity("RightExchangeActivity")){
                busPost {
                    w(m,UPDATE_LIFE)
                }
            }
            dismiss()
            callback()
        }
    }
}
