/*
 * Shows the result of a refund request, choosing the title, headline, detail text and icon from
 * the shared companion `type`, which a caller must set before this activity starts because init
 * reads it once. Leaving, whether by the system back key or by ivBack, goes through back(), which
 * posts UPDATE_REFUND and finishes the activity named "AppRefundActivity" before this screen
 * closes.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.alverel.activity.AbstractActivity
import com.alverel.activity.LayoutId

@LayoutId(id = R.layout.activity_refund_result)
class RefundResultActivity : HeBeiActivity() {

    enum class TYPE {
         COMMIT, SUCCESS, FAILURE
    }

    companion object {

        /**
         * Process-wide and never reset here, so a launch that doesn't assign it shows the last
         * state set, or COMMIT if none was.
         */
        var type  = TYPE.COMMIT
    }

    fun back(){
        bp {
            this.w(m, UPDATE_REFUND)
        }
        // Closing the refund activity by name means back leads past it instead of returning to it.
        AbstractActivity.finishActivityByName("AppRefundActivity")
    }

    override fun onBackPressedSupport() {
        back()
        // back() runs before the default handling, so the event and the extra finish happen first.
        super.onBackPressedSupport()
    }

    override fun init(savedInstanceState: Bundle?) {

        // 返回键
        findViewById<ImageView>(R.id.ivBack).click{
            back()
            finish()
        }

        when(type){
            TYPE.COMMIT -> {
                findViewById<TextView>(R.id.tvTitle).text = "退款详情"
                findViewById<TextView>(R.id.tvBig).text = "申请已提交"
                findViewById<TextView>(R.id.tvSmall).text = "请等待商家处理，\n处理时间为1-5个工作日。"
                findViewById<ImageView>(R.id.iv).sIR(R.mipmap.upload)
                // Only the COMMIT state reveals tvSmall1; the other states leave it as the layout
                // has it.
                findViewById<TextView>(R.id.tvSmall1).show()
            }
            TYPE.SUCCESS -> {
                findViewById<TextView>(R.id.tvTitle).text = "退款成功"
                findViewById<TextView>(R.id.tvBig).text = "退款成功"
                findViewById<ImageView>(R.id.iv).sIR(R.mipmap.consummation)
                findViewById<TextView>(R.id.tvSmall).text = "退款将返还到您的支付账户，\n返回时间为1-30个工作日。"
            }
            TYPE.FAILURE -> {
                findViewById<TextView>(R.id.tvTitle).text = "退款失败"
                findViewById<TextView>(R.id.tvBig).text = "退款失败"
                findViewById<ImageView>(R.id.iv).sIR(R.mipmap.failure)
                // The rejection reason comes from the "reason" extra and is placed inside the
                // brackets.
                findViewById<TextView>(R.id.tvSmall).text = "您的退款申请已被驳回，\n原因：不符合要求。（${extraStr("reason")}）"
            }
        }
    }
}
