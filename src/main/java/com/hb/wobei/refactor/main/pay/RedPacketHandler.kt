/*
 * Stores the red packet count in the pay activity and updates its red packet text, grey when none
 * are usable, otherwise the count with a click that opens selection.
 */
package com.hb.wobei.refactor.main.pay

import android.widget.ImageView
import android.widget.TextView
import com.hb.wobei.R
import com.hb.wobei.refactor.network.MyPacket

class RedPacketHandler(
  val activity: PayActivity
) : (MyPacket) -> Unit {

  override fun invoke(it: MyPacket) {
    activity.apply {

      redPacketSize = it.data.results.size

      // 处理可用红包num
      if (it.data.results.isEmpty()) {
        findViewById<TextView>(R.id.tvRedPacket).color("#C0C4CC").text = "无可用"
      } else {
        // Only here is the image shown and the click attached.
        findViewById<TextView>(R.id.tvRedPacket).color("#303133").text("${it.data.results.size}个可用")
          .click(RedPacketClickHandler(this@RedPacketHandler))
        findViewById<ImageView>(R.id.ivRedPacket).show()
      }

    }
  }


}
