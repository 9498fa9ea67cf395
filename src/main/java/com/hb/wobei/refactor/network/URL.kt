/*
 * Builds full request addresses from two parts: a base address, DN, resolved once from stored
 * preferences, and a relative path from the constants below, which callers append to it. TAG is
 * read first from the persisted "ENV" value. DN then takes a non-empty persisted "SERVER" value,
 * or else the default host for TAG. Both are computed once, when the object is first initialised,
 * and are never re-read, so a change to ENV or SERVER only takes effect in a new process. The
 * paths are compile-time constants, so using one of them alone does not initialise the object;
 * only reading TAG or DN does.
 */
package com.hb.wobei.refactor.network

import android.content.Context
import com.alverel.activity.BaseApplication
import com.alverel.common.persistence.SPUtils

/**
 * Kotlin runs this object's property initialisers in declaration order, so TAG must stay above DN:
 * DN's when reads TAG and would otherwise see it before it is set. The cast of
 * BaseApplication.getInstance() to non-null Context throws if that call returns null. So TAG and
 * DN must not be read before the application instance exists.
 */
object URL {
    // 运行环境保存在 SP 的 "ENV" 中，未知值按正式环境处理
    val TAG = when (SPUtils.getSP(BaseApplication.getInstance() as Context, "ENV", "PRO").toString()) {
        "TEST" -> ENVIRMONT_TYPE.TEST
        "DEV" -> ENVIRMONT_TYPE.DEV
        else -> ENVIRMONT_TYPE.PRO
    }
    /**
     * Base address that every relative path in this object is appended to, e.g. DN + SEARCH gives
     * the full search request address. Each path starts with "/", so DN must not end with one.
     * A non-empty SP "SERVER" (e.g. "http://127.0.0.1:8099") points the app at that server instead.
     */
    val DN = SPUtils.getSP(BaseApplication.getInstance() as Context, "SERVER", "").toString().ifEmpty { when (TAG) {
        // Also reached for any ENV value other than exactly "TEST" or "DEV", since TAG maps
        // everything else to PRO. For example, a stored "test" in lower case ends up here.
        ENVIRMONT_TYPE.PRO -> {
            "https://api.service.example"
        }
        ENVIRMONT_TYPE.DEV -> {
            "http://203.0.113.10"
        }
        else -> {
            "https://test-api.service.example"
        }
    } }

    /**
     * TAG's when compares the stored string with these exact names, case-sensitively; the order of
     * the entries plays no part in that mapping.
     */
    enum class ENVIRMONT_TYPE {
        PRO,
        DEV,
        TEST
    }

    /**
     * Both search paths share "/iceberg/app/search" and differ only in the last segment.
     */
    const val GET_SEARCH_WORDS = "/iceberg/app/search/getSearchWord" //搜索词汇获取
    const val SEARCH = "/iceberg/app/search/search" //搜索
    /**
     * Wallet and score calls sit under "/bank/account" rather than "/iceberg". Money and score
     * each have a total path and a paged flow path of the same shape.
     */
    const val PACKET_DETAIL = "/bank/account/money/detail" //钱包详情
    const val PACKET_BALANCE = "/bank/account/money/total" //钱包余额
    const val PACKET_FLOW_WATER = "/bank/account/money/flow/page" //钱包流水
    const val HEBEI_BALANCE = "/bank/account/score/total" //积分余额
    const val HEBEI_FLOWWATER = "/bank/account/score/flow/page" //积分流水

    //网页
    const val CERTIFICATION = "/account/cert/v1"                                //身份证信息认证
    /**
     * The cert paths live under "/account/cert", the same top-level "/account" service as the
     * login and profile paths further down.
     */
    const val IS_CERTIFICATION = "/account/cert/info"                           //查询身份认证信息
    const val SET_PAY_PASSWORD = "/account/cert/password/set"                   //设置支付密码
    const val VALIDATE_PASSWORD = "/account/cert/password/validate"             //密码验证

    /**
     * These three share "/iceberg/app/welfare"; receiving is a separate path from querying.
     */
    const val KA_QUAN_DIALOG = "/iceberg/app/welfare/getUserWelfare"            //查询购物通知卡券对话框
    const val RECEIVE_KA_QUAN = "/iceberg/app/welfare/receiveWelfare"           //领取卡券
    const val MY_RED_PACKET = "/iceberg/app/welfare/myRedPacket"                //查询我的红包
    /**
     * Enterprise paths split between "/iceberg/enterprise/app/customer" (this one, the label page
     * and QI_YE_ZHUAN_QU_SHOU_YE) and "/iceberg/enterprise/merchant/app" for the store lookup.
     */
    const val CHA_KAN_WO_DE_QI_YE_XIN_XI = "/iceberg/enterprise/app/customer/mine"                         //企业商户接口 查看我的企业信息
    /**
     * Two similar page queries on different services: this one under "/iceberg/order/app", the
     * next under "/iceberg/item/app". Swapping them would request the wrong list.
     */
    const val FEN_YE_LIST = "/iceberg/order/app/page"                           //订单分页查询
    const val FEN_YE_QUERY = "/iceberg/item/app/page"                           //物贝兑换分页查询接口
    /**
     * Phone-bill order paths all share "/iceberg/app/phoneBill/order". Each pay method has its own
     * last segment (wx, score, cmb), and the ali variant is ALI_PAY_RECHARGE near the end.
     */
    const val CREATE_ORDER = "/iceberg/app/phoneBill/order/create"              //创建订单
    const val PAY_INFO_CHARGE = "/iceberg/app/phoneBill/order/pay/info"         //虚拟充值兑付选择
    const val WX_PAY_CHARGE = "/iceberg/app/phoneBill/order/pay/wx"             //虚拟充值微信支付
    const val HB_PAY_CHARGE = "/iceberg/app/phoneBill/order/pay/score"          //虚拟充值河北
    const val ZH_PAY_CHARGE = "/iceberg/app/phoneBill/order/pay/cmb"            //虚拟充值招行支付
    /**
     * Tab and tip use "/iceberg/phoneBill/app", with the segments in a different order from the
     * phone-bill order paths above.
     */
    const val CALL_RECHARGE_TAB = "/iceberg/phoneBill/app/tab"                    //话费充值TAB
    const val RECHARGE_TIP = "/iceberg/phoneBill/app/tip"                        //话费充值顶部文字
    const val RECHARGE_RECORD = "/iceberg/app/phoneBill/order/statistics"       //充值记录查询
    const val CLOSE_THE_TOP_UP = "/iceberg/app/phoneBill/order/cancel"          //关闭充值
    const val SHANG_HU_QI_XIA_DE_DUO_MEN_DIAN = "/iceberg/enterprise/merchant/app/store/byItemBind"                                    //根据耗卡 查看商品当前的门店数量
    const val FEN_YE_CHA_KAN_GE_GE_BIAO_QIAN_XIA_DE_QUAN_YI = "/iceberg/enterprise/app/customer/item/label/page"                       //分页查看 各个标签下商品信息
    /**
     * Home screen paths share "/iceberg/home/app"; HOME_LABEL near the end uses the same prefix.
     */
    const val HOT_CITIES = "/iceberg/home/app/getHotCities"                                                 //热门城市
    const val CHENG_SHI_SOU_SUO = "/iceberg/home/app/cityProvince/search"                                   //城市搜索
    const val SHOU_YE_BIAO_QIAN = "/iceberg/home/app/homeLabel"                                             //首页标签
    const val SHOU_YE_BIAO_QIAN_FEN_YE = "/iceberg/home/app/homeLabel/page"                                 //首页标签分页查询
    /**
     * These three share "/iceberg/advertise/app".
     */
    const val LUN_BO_TU = "/iceberg/advertise/app/select"                                                   //轮播图
    const val GUANG_GAO_YE_HUO_QU_TU_PIAN_DI_ZHI = "/iceberg/advertise/app/getAdvertPage"                   //广告页获取图片地址
    /**
     * Same last segment, addPointNum, as CLICK_ADD_ONE, but under the advertise prefix instead of
     * push, so the two are different endpoints.
     */
    const val GUANG_GAO_YE_ZENG_JIA_DIAN_JI_SHU = "/iceberg/advertise/app/addPointNum"                      //广告页增加点击数
    /**
     * User paths split into "/account/app/user/login" for sign-in steps and
     * "/account/app/user/mine" for the signed-in user's own data.
     */
    const val VERIFY_PIC = "/account/app/user/login/getVerifyPicture"                           //获取验证图片接口
    const val FORGET_PASSWORD = "/account/app/user/login/editPassword"                          //忘记密码用户修改密码 /设置密码接口
    const val DENG_LU_ZHUANG_TAI = "/account/app/user/mine/handleCustomerStaff"                 //查看当前登录人员身份
    const val LOOKUP_DATA = "/account/app/user/mine/select"                                     //查看个人资料
    const val MODIFY_DATA = "/account/app/user/mine/edit"                                       //修改个人资料
    const val REGISTER = "/account/app/user/login/register"                                     //独立应用注册
    /**
     * A separate path from SET_PAY_PASSWORD under "/account/cert" and from FORGET_PASSWORD's
     * editPassword.
     */
    const val SET_PASSWORD = "/account/app/user/login/setPassword"                              //设置密码接口
    const val SEND_MESSAGE = "/account/app/user/login/sendMessage"                              //发送短信接口
    /**
     * Push paths share "/iceberg/app/push".
     */
    const val CLICK_ADD_ONE = "/iceberg/app/push/addPointNum"                   //广告点击数增加接口
    const val MESSAGE_CENTER = "/iceberg/app/push/getPushMessage"                   //推送列表
    const val SET_HAVE_READ = "/iceberg/app/push/readMessage"                   //已读推送接口
    /**
     * The goods catalogue is "/iceberg/app/goods", while goods orders use
     * "/iceberg/goods/order/app"; the segment order differs between the two.
     */
    const val SHANG_PIN_LEI_MU = "/iceberg/app/goods/category/all"                    //商品类目
    const val SHANG_PIN_FEN_YE = "/iceberg/app/goods/page"                            //商品分页列表
    const val SHANG_PIN_XIANG_QING = "/iceberg/app/goods/detail"                     //商品详情
    /**
     * These payment paths share "/iceberg/order/app/pay". The ali path is bare, while wx and cmb
     * end in "/param"; HB_PAY below adds the score variant.
     */
    const val ALI_PAY_RIGHT = "/iceberg/order/app/pay/ali"                         //权益商品支付
    const val WX_PAY = "/iceberg/order/app/pay/wx/param"
    const val ZH_PAY = "/iceberg/order/app/pay/cmb/param"                        //权益商品支付-支付缺参数
    const val RIGHT_PAY_INFO = "/iceberg/order/app/pay/info"                         //权益商品支付获取权益码
    /**
     * Detail and create share "/iceberg/order/app", as does CANCEL_DUI_HUAN further down.
     */
    const val DING_DAN_DETAIL = "/iceberg/order/app/detail"                       //B端订单列表详情
    const val DUI_HUAN = "/iceberg/order/app/create"                                //兑换
    /**
     * Goods-order paths share "/iceberg/goods/order/app", a group continued by ADD_ORDER_NOTE and
     * TUI_KUAN further down.
     */
    const val WO_DE_DING_DAN = "/iceberg/goods/order/app/myOrder/page"                       //我的订单
    const val DING_DAN_XIANG_QING = "/iceberg/goods/order/app/order/detail"           //订单详情
    const val QU_XIAO_ZHI_FU = "/iceberg/goods/order/app/goodsOrder/cancel"         //取消支付
    const val GET_LIMIT_CITY = "/iceberg/goods/order/app/getLimitArea"                   //获取限制区域
    const val TIAN_JIA_SHOU_HUO_DI_ZHI = "/iceberg/goods/order/app/add/address"                           //添加收货地址
    const val DAI_ZHI_FU_DING_DAN_XIANG_QING = "/iceberg/goods/order/app/getOrderDetail"                     //待支付订单详情
    const val XIA_DAN = "/iceberg/goods/order/app/getOrderDetail"                          //确认提货下单
    const val QUE_REN_ZHI_FU_WEI_XIN = "/iceberg/goods/order/app/pay/wx"                       //微信支付
    const val QUE_REN_ZHI_FU_ZHAO_XING = "/iceberg/goods/order/app/pay/cmd"                        //招行支付
    const val QUE_REN_ZHI_FU_ZHI_FU_BAO = "/iceberg/goods/order/app/pay/ali"                      //支付宝支付
    /**
     * Order creation and payment for the score method are two separate paths in this group.
     */
    const val Sheng_Cheng_Ding_Dan_He_Bei = "/iceberg/goods/order/app/createOrder/score"                  //生成订单获取订单号
    const val QUE_REN_ZHI_FU_HE_BEI = "/iceberg/goods/order/app/pay/score"                       //确认支付（河北支付）
    const val QI_YE_ZHUAN_QU_SHOU_YE = "/iceberg/enterprise/app/customer/index"                                                   //企业专区-首页根据手机号自动检索企业名称与消耗物贝金额
    const val ADD_ORDER_NOTE = "/iceberg/goods/order/app/add/remarks"                       //给订单添加备注
    /**
     * Both paths sit directly under "/iceberg/app".
     */
    const val WX_SHARE_PIC = "/iceberg/app/wxShared/wxacode"                    //获取小程序码图片
    const val PURCHASE_PAGE = "/iceberg/app/buyPage/page"                        //购买页
    /**
     * Throne paths share "/iceberg/app/throne", a group continued further down.
     */
    const val PRIVILEGE_INDUCE_BUY = "/iceberg/app/throne/buyPage"                        //颜值日 引导购买
    const val BUY_PRIVILEGE_ONCE = "/iceberg/app/throne/buyThrone"                        //购买一次特权 单次
    /**
     * VIP card paths share "/iceberg/order/app/vipCard" and follow the same layout as the
     * "/iceberg/order/app/pay" paths above: wx and cmb end in "/param", while ali and score do
     * not.
     */
    const val BUY_VIP = "/iceberg/order/app/vipCard/create"                          //购买VIP  年费会员
    const val VIP_PAY_INFO = "/iceberg/order/app/vipCard/pay/info"
    const val WX_PAY_VIP = "/iceberg/order/app/vipCard/pay/wx/param"
    const val ZH_PAY_VIP = "/iceberg/order/app/vipCard/pay/cmb/param"
    const val ALI_PAY_BUY_VIP = "/iceberg/order/app/vipCard/pay/ali"
    const val HB_PAY_VIP = "/iceberg/order/app/vipCard/pay/score"
    const val CANCEL_BUY_VIP = "/iceberg/order/app/vipCard/cancel"
    /**
     * The score variant of the "/iceberg/order/app/pay" family that starts at ALI_PAY_RIGHT.
     */
    const val HB_PAY = "/iceberg/order/app/pay/score"                             //确认支付（河北支付）
    /**
     * Each throne pay method has its own last segment directly after "pay", and none ends in
     * "/param".
     */
    const val HB_PAY_VIP_LIFE = "/iceberg/app/throne/pay/score"                                 //终身特权 颜值日 支付方式河北
    const val WX_PAY_VIP_LIFE = "/iceberg/app/throne/pay/wx"                                    //终身特权 颜值日 支付方式 微信
    const val ZH_PAY_VIP_LIFE = "/iceberg/app/throne/pay/cmd"                                   //终身特权 颜值日 支付方式 招行
    const val ALI_PAY_VIP_LIFE = "/iceberg/app/throne/pay/ali"                                 //终身特权 颜值日 支付方式 支付宝
    const val CANCEL_PAY_VIP_LIFE = "/iceberg/app/throne/throneCancel"                              //终身特权 颜值日 取消支付
    const val TE_QUAN_BAO_MIAO_SHU = "/iceberg/app/throne/getThroneDesc"
    /**
     * The only path under "/iceberg/ticket".
     */
    const val QUANMA_DUIHUAN = "/iceberg/ticket/app/coupon/exchange"                //卡券兑换核销

    /**
     * Despite the lower-case name, this is a compile-time constant used the same way as the
     * others, and it sits in the throne group.
     */
    const val page = "/iceberg/app/throne/page"

    /**
     * Both paths share "/iceberg/app/changeCard".
     */
    const val LING_QIAN_CARD_LIST = "/iceberg/app/changeCard/getCards"                           //查询所有灵签卡
    const val LING_QIAN_DUI_HUAN = "/iceberg/app/changeCard/exchange"                            //兑换灵签卡
    const val CreateThroneOrder = "/iceberg/app/throne/createThroneOrder"                            //创建订单接口
    const val throneCancel = "/iceberg/app/throne/throneCancel"                                                                  //终身特权 取消订单
    const val exchange = "/iceberg/app/throne/exchange"                                                                                                  //幸运卡兑换
    /**
     * This path and the next sit one level deeper, under "/iceberg/app/throne/mine".
     */
    const val getMyThroneCombo = "/iceberg/app/throne/mine/getMyThroneCombo"                                                                            //停车券
    const val getThroneList = "/iceberg/app/throne/mine/getThroneList"                                                                                    //停车列表核销列表
    const val getTopButton = "/iceberg/app/throne/getTopButton"                                                                                                //顶部按钮
    const val getThroneOrderDetail = "/iceberg/app/throne/getThroneOrderDetail"                                                                    //终身特权 晴天券 订单详情
    /**
     * Shares "/iceberg/order/app" with DUI_HUAN and DING_DAN_DETAIL.
     */
    const val CANCEL_DUI_HUAN = "/iceberg/order/app/cancel"
    /**
     * Only the "/iceberg/item/app" prefix, with no final segment. FEN_YE_QUERY and RIGHT_DETAIL
     * are this prefix plus "/page" and "/detail".
     */
    const val HE_KA_EXCLUSIVE = "/iceberg/item/app"//河卡专享
    const val ALI_PAY_RECHARGE = "/iceberg/app/phoneBill/order/pay/ali" //话费充值支付宝支付
    const val HOME_LABEL = "/iceberg/home/app/icon"
    /**
     * Part of the "/iceberg/goods/order/app" group above.
     */
    const val TUI_KUAN = "/iceberg/goods/order/app/refund"
    const val RIGHT_CLASS_LIST = "/iceberg/app/itemGroup/getGroupList"//物贝兑换类目列表
    const val RIGHT_DETAIL = "/iceberg/item/app/detail"//兑换详情
    /**
     * Read through DN like every other path, so it follows the ENV setting and the SERVER override
     * as well.
     */
    const val UPDATE_VERSION = "/iceberg/app/version/check"//更新升级接口
}
