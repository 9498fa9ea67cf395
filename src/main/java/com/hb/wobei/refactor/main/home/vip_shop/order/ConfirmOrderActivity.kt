/*
 * Shows an order confirmation screen for one goods item and takes payment for it. It loads the
 * pending-order details for the goods id, class id and isMiGu flag passed in the extras, then
 * fills in the product, the price, the discount and a list of payment methods. Address and note
 * changes arrive as EventBus messages handled in handle. The pay button branches on the selected
 * paywayId: 1 uses a payment password, 2 goes to the CMB app or its H5 page, 3 to WeChat Pay and 6
 * to Alipay. posSelect, orderId and isCreatedOrder are shared between the list adapter, the pay
 * callbacks and both back handlers.
 */
package com.hb.wobei.refactor.main.home.vip_shop.order

import android.os.Bundle
import android.os.Message
import cmbapi.CMBApiFactory
import cmbapi.CMBRequest
import com.alipay.sdk.app.PayTask
import com.hb.wobei.R
import com.hb.wobei.refactor.constant.Constant
import com.hb.wobei.refactor.dialog.PasswordReInputDialog
import com.hb.wobei.refactor.dialog.PayPwdInputDialog
import com.hb.wobei.refactor.dialog.ShouHuoXinXiDialog
import com.hb.wobei.refactor.main.base.CmbH5Activity
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.pay.AliPayHandler
import com.hb.wobei.refactor.network.DaiZhiFuDingDanXiangQing
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.common.persistence.SPUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_confirm_order.*
import org.greenrobot.eventbus.Subscribe
import java.net.URLEncoder

@LayoutId(R.layout.activity_confirm_order)
@Bus
class ConfirmOrderActivity : HeBeiActivity() {
    /**
     * Assigned only inside the details callback, and read by the pay button only once posSelect is
     * no longer -1, which the adapter sets after this list exists.
     */
    lateinit var payWayList: MutableList<DaiZhiFuDingDanXiangQing.Data.PayWay>
    /**
     * Set only after a password payment succeeds; the password dialog's dismiss handler reads it
     * to decide whether to open the order as awaiting payment.
     */
    var hebeiPaySuccess = false
    /**
     * Set once any pay request returns, after which both back paths warn that the order can still
     * be paid within 30 minutes.
     */
    var isCreatedOrder = false
    override fun onBackPressedSupport() {
        if (isCreatedOrder) {
            toast("30分钟内可继续支付该订单！", false)
        }
        super.onBackPressedSupport()
    }

    var textInfo = ""
    var orderId = ""
    /**
     * -1 means no pay way is selected yet; the adapter then takes the first bound row whose chosen
     * flag is set.
     */
    var posSelect = -1
    /**
     * Overwritten in init from the int extra "id", so a missing extra gives the string "-1".
     */
    var goodsId = "-1"

    @Subscribe
    fun handle(m: Message) {
        when (m.what) {
            // The limit banner is hidden and the pay button restyled without calling checkLimit
            // again, so a new address lifts the pay block whatever its region.
            UPDATE_ADDRESS -> {
                clAddress.show()
                clWriteAddress.gone()
                doAddressInfo()
                flLimitCities.gone()
                tvPay.bg(R.drawable.btn_login2)
            }
            UPDATE_NOTE -> {
                clHaveNote.show()
                tvNote.text = m.obj.s
            }
        }
    }

    /**
     * Parsed from the JSON extra "cities"; any of the three lists may be null.
     */
    data class PCA(val provinceIds: MutableList<Int>?, val cityIds: MutableList<Int>?, val areaIds: MutableList<Int>?)

    /**
     * Returns true when the user's stored province or city id is in a restricted list; areaIds is
     * not checked. The stored id needs at least two hyphen-separated numbers, for example
     * "13-130100-130102" gives p = 13 and c = 130100. An empty id returns false, so the banner
     * stays hidden.
     */
    private fun checkLimit(cities: PCA): Boolean {
        if (getPCAID(this).isEmpty()) {
            return false
        }
        val p = getPCAID(this).split("-")[0].toInt()
        val c = getPCAID(this).split("-")[1].toInt()
        if (cities.provinceIds != null && p in cities.provinceIds) {
            return true
        }
        if (cities.cityIds != null && c in cities.cityIds) {
            return true
        }
        return false
    }

    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = " 确认订单"
        cardNote.click {
            if (clHaveNote.canSee()) {
                goo<GoodNoteActivity>("note" to tvNote.str, "id" to orderId)
            } else {
                goo<GoodNoteActivity>("id" to orderId)
            }
        }
        if (extraStrNull("cities").notEmpty()) {
            val cities = gson.fromJson(extraStr("cities"), PCA::class.java)
            val showLimit = checkLimit(cities)
            flLimitCities.showOrGone(showLimit)
            textInfo = "该商品暂不支持${findLimitPCA(this, cities.provinceIds, cities.cityIds, cities.areaIds)}的配送，敬请谅解。"
            var isMore = false
            // Text of up to 50 characters is shown whole. For longer text, 60 characters for
            // example, the first 51 are shown followed by "...", and ivMore switches between the
            // full and short text while turning the arrow to 180 or 360 degrees.
            if (textInfo.length <= 50) {
                ivMore.gone()
                tvBannedInfo.text = textInfo
            } else {
                tvBannedInfo.text = textInfo.subSequence(0, 51).s + "..."
                ivMore.click {
                    tvBannedInfo.text = if (!isMore) textInfo else textInfo.subSequence(0, 51).s + "..."
                    ivMore.rotationX = 0.5f
                    ivMore.rotationY = 0.5f
                    ivMore.rotation = if (!isMore) 180f else 360f
                    isMore = !isMore
                }
            }
        }

        // Does the same as onBackPressedSupport but calls finish directly.
        ivBack.click {
            if (isCreatedOrder) {
                toast("30分钟内可继续支付该订单！", false)
            }
            finish()
        }
        goodsId = extraInt("id" to -1).s
        // With no stored address, the address card is swapped for a write-address card that opens
        // AddressActivity with the limit text and the raw cities JSON.
        if (getUserAddress().isEmpty()) {
            clAddress.gone()
            clWriteAddress.show().click {
                goo<AddressActivity>("info" to textInfo, "pcaIds" to extraStrNull("cities").orEmpty())
            }
        }
        // Everything below runs in this callback, so the pay button has no handler until the
        // details arrive.
        Req.dai_zhi_fu_ding_dan_xiang_qing(goodsId, extraStr("classId"), extraBool("isMiGu" to false)) {
            val price = it.data.price
            val originalPrice = it.data.originalPrice
            // The button shows price for VIP users and originalPrice otherwise, while the product
            // row always shows originalPrice.
            tvPay.text = "立即支付（¥ " + (if (isVip()) it.data.price else it.data.originalPrice) + "）"
            if (getUserAddress().isNotEmpty()) {
                doAddressInfo()
            }
            clAddress.click {
                AddressActivity.go(this, getUserPCA(), orderId = orderId, name = getUserName(), phone = getUserPhone(), address = getUserAddress(), info = textInfo, pcaIds = extraStrNull("cities") ?: "")
            }
            showBitmap(this, ivProduct, extraStr("pic"))
            tvProductName.setLimitText(extraStr("name"), 13)
            if (notEmpty(extraStr("class")) && extraStr("class") != "dont_add") {
                tvClass.setLimitText("商品分类:" + extraStr("class"), 21)
            }
            tvProductPrice.text = ("¥ " + it.data.originalPrice).toPriceString(this)
            if (it.data.vipDistance == null) {
                cardYouHui.gone()
            } else {
                // Minus signs are stripped before the prefix is added, so "-5.00" becomes "-¥
                // 5.00".
                tvYouHui.text = "-¥ " + it.data.vipDistance.replace("-", "")
            }
            payWayList = it.data.payWays.toMutableList()
            rvPayWay.wrap.rvAdapter(payWayList, { holder, pos ->
                if (posSelect == -1) {
                    if (payWayList[pos].chosen) {
                        posSelect = pos
                    }
                }
                if (pos == payWayList.lastIndex) {
                    holder.v(R.id.vLine).gone()
                }
                holder.tv(R.id.tvPayWay).text(payWayList[pos].content)
                // A selected 禾贝 pay way replaces the price on the button with its own text.
                if (payWayList[pos].content.contains("禾贝") && posSelect == pos) {
                    tvPay.text = "立即支付（${payWayList[pos].content}）"
                }
                showBitmap(this, holder.iv(R.id.ivPayWay), payWayList[pos].logo)
                // Until a row is tapped, the icons follow each row's chosen flag; after that, only
                // the posSelect row shows as selected.
                if (posSelect == -1) {
                    holder.iv(R.id.ivSelect).sIR(if (payWayList[pos].chosen) R.mipmap.selected else R.mipmap.select)
                } else {
                    holder.iv(R.id.ivSelect).sIR(if (posSelect != pos) R.mipmap.select else R.mipmap.selected)
                }
                if (payWayList[pos].selectable) {
                    holder.itemClick {
                        posSelect = pos
                        // Binds all rows again so every selection icon is refreshed.
                        rvPayWay.update()
                        if (payWayList[pos].content.contains("禾贝")) {
                            tvPay.text = "立即支付（${payWayList[pos].content}）"
                        } else {
                            tvPay.text = "立即支付（¥ " + (if (isVip()) price else originalPrice) + "）"
                        }
                    }
                } else {
                    // Rows that cannot be selected lose their click listener and are drawn with
                    // grey text and a disabled icon.
                    holder.setOnItemViewClickListener(null)
                    holder.tv(R.id.tvPayWay).color("#C0C4CC")
                    holder.iv(R.id.ivSelect).sIR(R.mipmap.select_disable)
                }
            }, R.layout.item_pay_way1)

            var dialog = ShouHuoXinXiDialog(this)
            if (flLimitCities.canSee()) {
                tvPay.bg(R.drawable.btn_login1)
            }
            tvPay.click {
                // Pay stays blocked while the limit banner is visible, which is why the button got
                // the other background above.
                if (flLimitCities.canSee()) {
                    return@click
                }
                if (getUserAddress().isEmpty()) {
                    dialog.clickYes()
                    return@click
                }

                // posSelect stays -1 if no pay way arrives with chosen set and none has been
                // tapped, and the tap then does nothing; it is also only set once the list
                // adapter has bound rows.
                if (posSelect == -1) {
                    return@click
                }
                // Pay way 1 creates the order first and then asks for a password. Dismissing the
                // dialog without a successful payment opens that order as awaiting payment.
                if (payWayList[posSelect].paywayId == 1) {
                    Req.sheng_Cheng_Ding_Dan_He_Bei(goodsId, getAddressId(), isMiGu = extraBool("isMiGu" to false), goodsSplitId = extraStr("classId"), remarks = tvNote.str) {
                        val dialog = PayPwdInputDialog(this)
                        dialog.onDismiss {
                            if (!hebeiPaySuccess) {
                                OrderDetailActivity.go(this, it.data.orderId, OrderDetailActivity.ORDER_TAG.DAI_FU_KUAN, true)
                            }
                        }
                        dialog.show { d, password ->
                            Req.que_ren_zhi_fu_he_bei(it.data.orderId, getAddressId(), goodsId, password) { a ->
                                if (a.success) {
                                    isCreatedOrder = true
                                    // Set before d.dismiss() so that the dismiss handler does not
                                    // also open the awaiting-payment page.
                                    hebeiPaySuccess = true
                                    d.dismiss()
                                    orderId = a.data.orderId.s
                                    OrderDetailActivity.go(this, orderId, OrderDetailActivity.ORDER_TAG.DAI_FA_HUO)
                                    finish()
                                } else {
                                    // On failure, the message is shown and re-entry clears the
                                    // typed password and reopens the keyboard after 200 ms.
                                    PasswordReInputDialog(this).clickReInput {
                                        dialog.clear()
                                        openKeyboardDelay(200L)
                                    }.content(a.msg).btn("确定")
                                }
                            }
                        }
                    }
                } else if (payWayList[posSelect].paywayId == 2) {
                    // Passes the current orderId, which is empty unless an earlier attempt set it.
                    // payType -3 and the returned order id are saved to SharedPreferences before
                    // the payment starts.
                    Req.que_ren_zhi_fu_zhao_hang(orderId, getAddressId(), goodsId, extraBool("isMiGu" to false), extraStr("classId"), tvNote.str) {
                        isCreatedOrder = true
                        SPUtils.putSP(this, "payType", -3)
                        SPUtils.putSP(this, "currentOrderId", it.data.orderId)
                        orderId = it.data.orderId.s
                        val cmbApi = CMBApiFactory.createCMBAPI(this, "YOUR_CMB_APP_ID")
                        // When the CMB app is installed, the server's JSON is sent URL-encoded as
                        // jsonRequestData=...; otherwise CmbH5Activity receives the raw JSON.
                        if (cmbApi.isCMBAppInstalled()) {
                            val req = CMBRequest()
                            req.requestData = "jsonRequestData=" + URLEncoder.encode(it.data.jsonRequestData, "UTF-8")
                            req.CMBJumpAppUrl = Constant.CMBJumpUrl
                            req.CMBH5Url = Constant.H5URL
                            req.method = "pay"
                            req.isShowNavigationBar = true
                            cmbApi.sendReq(req)
                        } else {
                            goo<CmbH5Activity>("jsonRequestData" to it.data.jsonRequestData)
                        }
                    }
                } else if (payWayList[posSelect].paywayId == 3) {
                    Req.que_ren_zhi_fu_wei_xin(orderId, getAddressId(), goodsId, extraBool("isMiGu" to false), extraStr("classId"), tvNote.str) {
                        isCreatedOrder = true
                        SPUtils.putSP(this, "payType", -3)
                        SPUtils.putSP(this, "currentOrderId", it.data.orderId)
                        orderId = it.data.orderId.s
                        // Registers the appId returned by the server and copies the response
                        // fields into a PayReq; the field pack goes into packageValue.
                        val msgApi = WXAPIFactory.createWXAPI(this, null)
                        msgApi.registerApp(it.data.appId)
                        val request = PayReq()
                        request.appId = it.data.appId
                        request.partnerId = it.data.partnerId
                        request.prepayId = it.data.prepayId
                        request.nonceStr = it.data.nonceStr
                        request.timeStamp = it.data.timeStamp
                        request.packageValue = it.data.pack
                        request.sign = it.data.sign
                        msgApi.sendReq(request)
                    }
                } else if (payWayList[posSelect].paywayId == 6) {
                    Req.que_ren_zhi_fu_zhi_fu_bao(orderId, getAddressId(), goodsId, extraBool("isMiGu" to false), extraStr("classId"), tvNote.str) {
                        isCreatedOrder = true
                        orderId = it.data.orderId.s
                        val handler = AliPayHandler(this, it.data.orderId, AliPayHandler.FROM_TYPE.VIP_SHOP_BUY_PRODUCT)
                        // payV2 blocks until Alipay returns, so it runs on a new thread and hands
                        // its result to AliPayHandler in a Message with what = 1.
                        Thread(Runnable {
                            // 构造PayTask 对象
                            val payTask = PayTask(this)
                            // 调用支付接口，获取支付结果
                            val result = payTask.payV2(it.data.result, true)
                            val msg = Message()
                            msg.what = 1
                            msg.obj = result
                            handler.sendMessage(msg)
                        }).start()
                    }
                }
            }
        }
    }

    /**
     * Fills the address card from the stored user values: the address is cut to 16 characters and
     * the phone goes through encryptPhone.
     */
    fun doAddressInfo() {
        tvPCA.text = getUserPCA()
        tvDetailAddress.setLimitText(getUserAddress(), 16)
        tvPersonInfo.text = "${getUserName()} ${getUserPhone().encryptPhone()}"
    }
}
