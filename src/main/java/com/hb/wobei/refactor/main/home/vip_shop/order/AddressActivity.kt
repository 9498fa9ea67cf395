/*
 * Collects a shipping address (name, phone, province-city-area and detail address) and submits it.
 * `go` packs every value into Intent extras, and `init` reads them back to prefill the form.
 * `init` also resolves the starting `pId`/`cId`/`aId` and builds the region picker `selector`,
 * which may be restricted by a goods limit request or by a `pcaIds` JSON extra. The submit button
 * is live only while `isOK` holds, and `doSubmitButton` re-checks it whenever the region or the
 * keyboard state changes. A successful submit stores the address locally, calls `bp` with
 * `UPDATE_ADDRESS` and finishes.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.PCADialog
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.AbstractActivity
import com.alverel.activity.LayoutId
import com.alverel.view.keyboard.SoftKeyBoardListener

@LayoutId(R.layout.activity_address)
class AddressActivity : HeBeiActivity() {
    companion object {
        /**
         * Every argument defaults to an empty string. Note that `name`, `phone` and `address` are
         * stored under the extra keys `userName`, `userPhone` and `detailAddress`, which are the
         * keys `init` reads.
         */
        fun go(ctx: Context, pcaName: String = "", pId: String = "", cId: String = "", aId: String = "", orderId: String = "", name: String = "", phone: String = "", address: String = "", info: String = "", pcaIds: String = "", goodsId: String = "") {
            ctx.startActivity(Intent(ctx, AddressActivity::class.java).putExtra("pcaName", pcaName).putExtra("pId", pId).putExtra("cId", cId).putExtra("aId", aId).putExtra("orderId", orderId).putExtra("userName", name).putExtra("userPhone", phone).putExtra("detailAddress", address).putExtra("info", info).putExtra("pcaIds", pcaIds).putExtra("goodsId", goodsId))
        }
    }

    /**
     * Region IDs are kept as strings and stay empty until they are filled from the saved PCA ID,
     * from extras or from a pick in the dialog. They are sent as-is on submit.
     */
    var pId = ""
    var cId = ""
    var aId = ""
    private lateinit var selector: PCADialog
    override fun init(bundle: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "填写收货信息"

        // Restricts the name to CJK ideographs and Latin letters, and the detail address to those
        // plus digits and ASCII or full-width commas and periods.
        findViewById<EditText>(R.id.tvName).setInputType("^[\\u4E00-\\u9FA5a-zA-Z]+$")
        findViewById<EditText>(R.id.tvDetailAddress).setInputType("^[\\u4E00-\\u9FA5a-zA-Z0-9,.，。]+$")

        // A non-empty `info` extra fills `tvInfo`, which also skips the limit request below, since
        // that request runs only while `tvInfo` is still empty.
        if (extraStrNull("info").notEmpty()) {
            findViewById<TextView>(R.id.tvInfo).show().text = extraStr("info")
        }
        /*限制*/
        if (extraStr("goodsId").length > 0 && findViewById<TextView>(R.id.tvInfo).text.length == 0)
            Req.getLimitCities(extraStr("goodsId")) {
                // The values are joined through the list's `toString`. Values [X, Y] give "[X,
                // Y]", which becomes "X、 Y" (the space after the comma stays). A null map gives
                // "null", which becomes "".
                val pSt = it.data!!.province?.values?.toList()
                        .toString()
                        .replace("[", "")
                        .replace("]", "")
                        .replace(",", "、")
                        .replace("null", "")
                val cSt = it.data.city?.values?.toList()
                        .toString()
                        .replace("[", "")
                        .replace("]", "")
                        .replace(",", "、")
                        .replace("null", "")

                // The city names are prefixed with 、 only when there are province names. If the
                // city list is empty, this leaves "X、" before 的, and the replace on the next line
                // removes that stray separator.
                val cza = if (pSt.length > 0) "、$cSt" else cSt

                findViewById<TextView>(R.id.tvInfo).show().text = ("该商品暂不支持$pSt${cza}的配送，敬请谅解。").replace("、的", "的")

                // Assumes the saved PCA ID is dash-separated as province-city-area. The notice is
                // shown again if the saved province or city is one of the restricted keys.
                if (getPCAID().length > 0 && it.data.province?.keys?.contains(getPCAID().split("-")[0]) == true)
                    findViewById<TextView>(R.id.tvInfo).show()

                if (getPCAID().length > 0 && it.data.city?.keys?.contains(getPCAID().split("-")[1]) == true)
                    findViewById<TextView>(R.id.tvInfo).show()

                // The map keys must parse as Int, or `toInt` throws. Restricted provinces and
                // cities are passed to the dialog and areas are left null. This replaces whatever
                // `selector` was assigned by the time the callback runs.
                selector = PCADialog(this,
                        it.data.province?.keys?.map { s -> s.toInt() }?.toList(),
                        it.data.city?.keys?.map { s -> s.toInt() }?.toList(),
                        null
                ) { p, c, a ->
                    findViewById<TextView>(R.id.tvPCA).text = p.first + c.first + a.first
                    // Stores the picked IDs and re-evaluates the submit button, because the region
                    // text is one of `isOK`'s conditions.
                    pId = getS(p.second)
                    cId = getS(c.second)
                    aId = getS(a.second)
                    doSubmitButton()
                }
            }

        // Starts from the locally saved IDs. Non-empty ID extras then override them, so a caller
        // editing an existing address wins.
        if (getPCAID().notEmpty()) {
            pId = getS(getPCAID().split("-")[0])
            cId = getS(getPCAID().split("-")[1])
            aId = getS(getPCAID().split("-")[2])
        }

        if (extraStrNull("pId").notEmpty()) {
            pId = extraStr("pId")
            cId = extraStr("cId")
            aId = extraStr("aId")
        }

        //修改地址数据回显
        if (extraStrNull("userName").notEmpty()) {
            findViewById<EditText>(R.id.tvName).txt(extraStr("userName"))
            findViewById<ImageView>(R.id.ivX1).show()
        }
        if (extraStrNull("userPhone").notEmpty()) {
            findViewById<EditText>(R.id.tvPhone).txt(extraStr("userPhone"))
            findViewById<ImageView>(R.id.ivX2).show()
        }
        if (extraStrNull("pcaName").notEmpty()) {
            findViewById<TextView>(R.id.tvPCA).txt(extraStr("pcaName"))
        }
        if (extraStrNull("detailAddress").notEmpty()) {
            findViewById<EditText>(R.id.tvDetailAddress).txt(extraStr("detailAddress"))
            findViewById<ImageView>(R.id.ivX3).show()
        }

        if (extraStrNull("pcaIds").notEmpty()) {
            // The restrictions come from a JSON extra. Here the area IDs are passed as well,
            // unlike the goods limit path.
            val pca = AbstractActivity.gson.fromJson(extraStr("pcaIds"), ConfirmOrderActivity.PCA::class.java)
            if (getPCAID().length > 0 && pca.provinceIds?.contains(getPCAID().split("-")[0].toInt()) == true)
                findViewById<TextView>(R.id.tvInfo).show()
            if (getPCAID().length > 0 && pca.cityIds?.contains(getPCAID().split("-")[1].toInt()) == true)
                findViewById<TextView>(R.id.tvInfo).show()
            // The dialog is built with the parsed province, city and area ID lists as its
            // restrictions.
            selector = PCADialog(this, pca.provinceIds, pca.cityIds, pca.areaIds) { p, c, a ->
                findViewById<TextView>(R.id.tvPCA).text = p.first + c.first + a.first
                pId = getS(p.second)
                cId = getS(c.second)
                aId = getS(a.second)
                doSubmitButton()
            }
        } else {
            // With no `pcaIds` extra the picker is built with no restrictions.
            selector = PCADialog(this, null, null, null) { p, c, a ->
                findViewById<TextView>(R.id.tvPCA).text = p.first + c.first + a.first
                pId = getS(p.second)
                cId = getS(c.second)
                aId = getS(a.second)
                doSubmitButton()
            }
        }


        // Hides the keyboard before the dialog opens and preselects the current IDs.
        findViewById<LinearLayout>(R.id.llPCA).click {
            closeKeyboard()
            selector.setLocation(pId, cId, aId)
            selector.show()
        }

        // Clearing a required field makes the form incomplete, so the submit button is greyed and
        // its listener is removed directly instead of calling `doSubmitButton`.
        findViewById<ImageView>(R.id.ivX1).click {
            findViewById<TextView>(R.id.tvSubmit).bg(R.drawable.btn_login1).setOnClickListener(null)
            findViewById<EditText>(R.id.tvName).apply {
                setText("")
                requestFocus()
            }
            findViewById<ImageView>(R.id.ivX1).gone()
        }
        findViewById<ImageView>(R.id.ivX2).click {
            findViewById<TextView>(R.id.tvSubmit).bg(R.drawable.btn_login1).setOnClickListener(null)
            findViewById<EditText>(R.id.tvPhone).apply {
                setText("")
                requestFocus()
            }
            findViewById<ImageView>(R.id.ivX2).gone()
        }
        findViewById<ImageView>(R.id.ivX3).click {
            findViewById<TextView>(R.id.tvSubmit).bg(R.drawable.btn_login1).setOnClickListener(null)
            findViewById<EditText>(R.id.tvDetailAddress).apply {
                setText("")
                requestFocus()
            }
            findViewById<ImageView>(R.id.ivX3).gone()
        }

        // While the keyboard is up the clear icons are hidden. When it hides they reappear for
        // non-empty fields, and the submit state is rechecked. Typing therefore enables submit
        // only once the keyboard closes.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                findViewById<ImageView>(R.id.ivX1).gone()
                findViewById<ImageView>(R.id.ivX2).gone()
                findViewById<ImageView>(R.id.ivX3).gone()
            }

            override fun keyBoardHide(height: Int) {
                if (findViewById<EditText>(R.id.tvName).text.length > 0) findViewById<ImageView>(R.id.ivX1).show()
                if (findViewById<EditText>(R.id.tvPhone).text.length > 0) findViewById<ImageView>(R.id.ivX2).show()
                if (findViewById<EditText>(R.id.tvDetailAddress).text.length > 0) findViewById<ImageView>(R.id.ivX3).show()
                doSubmitButton()
            }
        })

    }

    /**
     * The phone must be exactly 11 characters, which also covers its non-empty check. `tvPCA` is
     * filled either by a dialog pick or by the `pcaName` extra.
     */
    fun isOK() = findViewById<EditText>(R.id.tvName).text.length > 0 &&
            findViewById<EditText>(R.id.tvPhone).text.length > 0 &&
            findViewById<EditText>(R.id.tvDetailAddress).text.length > 0 &&
            findViewById<TextView>(R.id.tvPCA).text.length > 0 && findViewById<EditText>(R.id.tvPhone).text.length == 11


    /**
     * Switches between the active and the inactive background. The click handler is re-attached on
     * every passing check and detached on every failing one.
     */
    fun doSubmitButton() {
        if (isOK())
            findViewById<TextView>(R.id.tvSubmit).bg(R.drawable.btn_login2).click {

                Req.tian_jia_shou_huo_di_zhi(
                        pId,
                        cId,
                        aId,
                        findViewById<EditText>(R.id.tvDetailAddress).getStr(),
                        findViewById<EditText>(R.id.tvPhone).getStr(),
                        findViewById<EditText>(R.id.tvName).getStr(),
                        if (extraStrNull("orderId").notEmpty()) extraStr("orderId") else "dont_add"
                ) {


                    // The displayed texts are saved locally, along with the returned address ID
                    // and the three region IDs, so later forms can prefill from them.
                    saveUserPCA(findViewById<TextView>(R.id.tvPCA).getStr())
                    saveUserAddress(findViewById<EditText>(R.id.tvDetailAddress).getStr())
                    saveUserPhone(findViewById<EditText>(R.id.tvPhone).getStr())
                    saveUserName(findViewById<EditText>(R.id.tvName).getStr())
                    saveAddressId(getS(it.data))

                    savePCAID(pId, cId, aId)

                    // Calls `bp` with `UPDATE_ADDRESS`, then closes the screen.
                    bp { m.w(UPDATE_ADDRESS) }
                    finish()
                }
            }
        else
            findViewById<TextView>(R.id.tvSubmit).bg(R.drawable.btn_login1).setOnClickListener(null)
    }

}
