/*
 * Lets the user buy phone credit: a grid of recharge amounts is shown, and tapping one creates an
 * order for the current number and opens PayActivity. The number comes from saved preferences,
 * from typing, or from a SHOW_PHONE_NUMBER bus message. Each of these paths updates phoneNumber
 * and phoneNumberInputComplete, which the grid's layout choice and click handler both read.
 */
package com.hb.wobei.refactor.main.home.prepaid_refill

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.MsgWhat
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.pay.PayActivity
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.common.persistence.SPUtils
import com.alverel.contact.ContactUtils
import kotlinx.android.synthetic.main.activity_prepaid_refill.*
import org.greenrobot.eventbus.Subscribe

@Bus
@LayoutId(id = R.layout.activity_prepaid_refill)
class PrepaidRefillActivity : HeBeiActivity(), ContactUtils {

    /**
     * While this is false, taps do nothing and items use the second layout. Each change is
     * followed by rvItem.update().
     */
    var phoneNumberInputComplete = false

    var phoneNumber = ""

    @Subscribe
    fun handle(msg: Message) {
        when (msg.what) {
            MsgWhat.SHOW_PHONE_NUMBER -> {
                phoneNumber = msg.obj.s
                // phoneNumber keeps the received text with its spaces, but the field is given the
                // text without them.
                etPhoneCode.txtPhone(msg.obj.s.replace(" ", "")).select(13)
            }
        }
    }

    override fun init(bundle: Bundle?) {

        val title = findViewById<TextView>(R.id.tvTitle)
        title.text = "话费充值"

        findViewById<TextView>(R.id.tvSubTitle).show().txt("我的").click {
            startActivity(Intent(this@PrepaidRefillActivity, MyRefillActivity::class.java))
        }

        // A non-empty saved phone fills the field and counts as complete, so the grid is clickable
        // from the start.
        val savedPhone = SPUtils.getSP(this, "phone", "").s
        if (savedPhone.length > 0) {
            this.phoneNumber = savedPhone
            etPhoneCode.txtPhone(savedPhone).select(13)
            phoneNumberInputComplete = true
        }

        etPhoneCode.setHintSize(20)

        // First callback: a full number was entered, so it marks input complete, redraws the grid
        // and stores the number.
        etPhoneCode.setPhoneFormatInput({
            "hui diao le".logE()
            phoneNumberInputComplete = true
            rvItem.update()
            phoneNumber = it
        }, {
            // Second callback: any value other than 13 clears the flag and redraws the grid.
            if (it != 13) {
                "hui diao le 1".logE()
                phoneNumberInputComplete = false
                rvItem.update()
            }
        })

        Req.getRechargeTip { tip ->
            findViewById<TextView>(R.id.tvTip).text = tip.data.remark
        }

        Req.checkTheCallRechargeTAB { tab ->
            rvItem.getUtils().gridManager(3).rvMultiAdapter(tab.data,
                    { holder, position ->
                        holder.text(R.id.tvPrice1, tab.data[position].priceView.delZero() + "元")
                                .text(R.id.tvPrice2, "特价" + tab.data[position].priceDiscount.delZero() + "元")
                        holder.itemClick {
                            if (phoneNumberInputComplete)
                                // On success, it opens PayActivity with fromRecharge set and the
                                // returned order id.
                                Req.createRechargeOrder(phoneNumber, tab.data[position].id.s) { order ->
                                    startActivity<PayActivity>("fromRecharge" to true, "id" to order.data.orderId)
                                }
                        }
                    },
                    // item layout type: the second layout until a complete phone number is entered
                    { 1.takeIf { !phoneNumberInputComplete } ?: 0 },
                    R.layout.item_prepaid_refill,
                    R.layout.item_prepaid_refill1
            )
        }

        reqContactsData(ivContacts){
            startActivity(Intent(this@PrepaidRefillActivity, ContactsActivity::class.java))
        }
    }
}
