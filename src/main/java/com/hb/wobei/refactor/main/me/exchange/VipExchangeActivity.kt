/*
 * Redeems a code typed by the user. The button background follows whether the field is empty. A
 * click with non-empty text sends the code through Req.quanMaDuiHuan, and the response opens
 * either a success dialog chosen by ticket count or a failure dialog with the server message.
 * handle receives EventBus Message posts and closes the activity when what equals
 * CLEAR_CODE_INPUT.
 */
package com.hb.wobei.refactor.main.me.exchange

import android.os.Bundle
import android.os.Message
import android.widget.EditText
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.ExchangeFailureDialog
import com.hb.wobei.refactor.dialog.ExchangeSuccess1Dialog
import com.hb.wobei.refactor.dialog.ExchangeSuccess2Dialog
import com.hb.wobei.refactor.dialog.ExchangeSuccess3Dialog
import com.hb.wobei.refactor.dialog.ExchangeSuccessDialog
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import org.greenrobot.eventbus.Subscribe

@Bus
@LayoutId(id = R.layout.activity_vip_exchange)
class VipExchangeActivity : HeBeiActivity() {

    @Subscribe
    fun handle(msg: Message) {
        // Messages with any other what value are ignored.
        if (msg.what == CLEAR_CODE_INPUT) {
            bp { m.w(UPDATE_ME_INFO) }
            finish()
        }
    }

    override fun init(bundle: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "会员兑换码"
        // Re-evaluated on every text change: length 0 gives btn_login1, and any other length gives
        // btn_login2.
        findViewById<EditText>(R.id.etExchangeCode).setHintSize(16).onChanged {
            findViewById<TextView>(R.id.tvExchange).bg(
                if (findViewById<EditText>(R.id.etExchangeCode).len != 0) {
                    R.drawable.btn_login2
                } else {
                    R.drawable.btn_login1
                })
        }
        setEditTextCursorShowWhenKeyboardShow(findViewById<EditText>(R.id.etExchangeCode))

        findViewById<TextView>(R.id.tvExchange).click {
            val editText = findViewById<EditText>(R.id.etExchangeCode)
            // An empty field sends no request, which matches the btn_login1 state.
            if (editText.len == 0) {
                return@click
            }
            Req.quanMaDuiHuan(findViewById<EditText>(R.id.etExchangeCode).str) {
                if (it.success) {
                    busPost { m.w(UPDATE_ME_INFO) }
                    // The dialog depends on the ticket count: 0 opens ExchangeSuccessDialog, 1
                    // opens ExchangeSuccess1Dialog, 2 opens ExchangeSuccess3Dialog, and 3 or more
                    // open ExchangeSuccess2Dialog; for example, three tickets fall to the else
                    // branch.
                    when (it.data.tickets.size) {
                        2 -> ExchangeSuccess3Dialog(this@VipExchangeActivity)
                                .setData(it.data)
                                .show()
                        1 -> ExchangeSuccess1Dialog(this@VipExchangeActivity)
                                .setData(it.data)
                                .show()
                        0 -> ExchangeSuccessDialog(this@VipExchangeActivity)
                                .setData(it.data)
                                .show()
                        else -> ExchangeSuccess2Dialog(this@VipExchangeActivity)
                                .setData(it.data)
                                .show()
                    }
                } else {
                    // The failure path shows it.msg and leaves both the field and the activity as
                    // they are.
                    ExchangeFailureDialog(this@VipExchangeActivity)
                            .setErrorMsg(it.msg)
                            .show()
                }
            }
        }
    }
}
