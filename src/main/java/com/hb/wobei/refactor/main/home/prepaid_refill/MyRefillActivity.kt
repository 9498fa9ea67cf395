/*
 * Sets the page title, then requests the user's recharge record. When the callback returns, it
 * fills three money views with the record's total, total discount and total score.
 */
package com.hb.wobei.refactor.main.home.prepaid_refill

import android.os.Bundle
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.view.MoneyTextView
import com.alverel.activity.LayoutId

@LayoutId(id = R.layout.activity_my_refill)
class MyRefillActivity : HeBeiActivity() {

    override fun init(bundle: Bundle?) {

        val title = findViewById<TextView>(R.id.tvTitle)
        title.text = "我的充值"

        Req.getRechargeRecord { record ->

            val totalView = findViewById<MoneyTextView>(R.id.tvLeiJiChongZhi)
            // Each value is assigned exactly as returned, with no zero trimming or unit added.
            totalView.text = record.data.totalView

            val totalDiscountView = findViewById<MoneyTextView>(R.id.tvLeiJiYouHui)
            totalDiscountView.text = record.data.totalDiscount

            val totalScoreView = findViewById<MoneyTextView>(R.id.tvYiFanHeBei)
            totalScoreView.text = record.data.totalScore

        }
    }
}
