/*
 * Edits an order note, with etNote and tvWords tied to a 50-character limit, prefilled from the
 * "note" extra. On completion it returns the text under UPDATE_NOTE through bp and closes, but
 * when an "id" extra is present it first saves the note with Req.addOrderNote.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.os.Bundle
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.LayoutId
import kotlinx.android.synthetic.main.activity_good_note.*

@LayoutId(id = R.layout.activity_good_note)
class GoodNoteActivity : HeBeiActivity(){
    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = "订单备注"
        tvTitleLine.gone()

        etNote.listenWordInput(tvWords, 50)

        if (extraStrNull("note").notEmpty()){
            etNote.txt(extraStr("note"))
        }

        btnComplete.click {
            // An empty note does nothing and the screen stays open.
            if (etNote.getStr().isEmpty()) return@click

            // With an id, the note is sent out and the screen closes only in the success callback.
            if (extraStrNull("id").notEmpty()){
                Req.addOrderNote(extraStr("id"),etNote.getStr()) {
                    bp {
                        m.w(UPDATE_NOTE).o(etNote.getStr())
                    }
                    finish()
                }
                // This return keeps the id path from reaching the immediate send-and-finish below.
                return@click
            }
            bp {
                m.w(UPDATE_NOTE).o(etNote.getStr())
            }
            finish()
        }
    }
}
