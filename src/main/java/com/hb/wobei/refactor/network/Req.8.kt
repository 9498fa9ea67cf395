package com.hb.wobei.refactor.network

import android.os.Message
import android.util.Log
import com.hb.wobei.refactor.constant.MsgWhat
import com.alverel.activity.BaseApplication
import com.alverel.common.AppUtils
import com.alverel.common.encrypted.MD5Utils
import com.alverel.common.persistence.SPUtils
import com.zhy.http.okhttp.OkHttpUtils
import org.greenrobot.eventbus.EventBus

// Request methods that post form parameters to the server, add the token and
// signature headers, and deliver the response.
object Req {

   //  ========================================================= 接口 =========================================================

   /**
    * 点赞加一
    */
   public fun clickAddOne(id: String, callback: (BaseBean1) -> Unit) {
      // 参数
      val params = arrayOf("taskId" to id)
      // 调用的开始时间
      val startTime = System.currentTimeMillis()
      
      // EventBus 通知页面弹出加载进度条
      EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
      
      // 时间戳
      val time = System.currentTimeMillis().toString()
      
      // 请求
      val request = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/app/push/addPointNum"))
      
      // 请求信息
      Log.d("OK_Result", "=========================START================================")
      // The log shows the full address before OK.doURL rewrites it, while the callback below gets
      // only the path.
      Log.d("OK_Result", URL.DN + "/iceberg/app/push/addPointNum")
      // 参数
      for (p in params) {
         // Only the exact value "dont_add" is left out of the form; every other value is sent,
         // including an empty string.
         if (p.second != "dont_add") {
            request.addParams(p.first, p.second)
         }
         // Logged whether or not it was added, so a skipped "dont_add" pair still shows here.
         Log.d("OK_Result", "参数：${p.first}, ${p.second}")
      }
      
      // token
      val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
      // With no stored token, neither the Authorization header nor the token form field is sent,
      // and the request goes out without them.
      if (token.isNotEmpty()) {
         // The token goes out twice, as a Bearer header and as a form field, so either one can be
         // read for the same call.
         request.addHeader("Authorization", "Bearer $token")
         // Preferences are read a second time here, so this field carries what is stored at this
         // moment, not necessarily the value just checked.
         request.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
         // Only the key is logged; the token value is masked.
         Log.d("OK_Result", "参数: token, ***")
      }
      
      // 签名
      val sign = MD5Utils.md5("HB_ANDROID_USER${time}${AppUtils.versionName(BaseApplication.getInstance())}")
      // The signature is the MD5 of "HB_ANDROID_USER", then t, then v, joined with no separators.
      // It reuses the same time string sent as "t" below. Taking a fresh timestamp for either one
      // would stop the signature from matching the sent fields.
      request.addHeader("Hb-sign", sign)
      
      // app 相关的参数
      request.addParams("c", "HB_ANDROID_USER")
      // "c" must stay equal to the prefix hashed into Hb-sign, and "v" to the version string
      // hashed there.
      request.addParams("d", AppUtils.getIMEI())
      // The same millisecond string that went into the signature.
      request.addParams("t", time)
      request.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
      Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
      Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
      Log.d("OK_Result", "参数: t, $time")
      Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
      // Logs the signature header after the parameters, so one log block shows everything that was
      // sent.
      Log.d("OK_Result", "请求头: Hb-sign, $sign")
      
      // 连接、读、写超时均为 6 秒
      request.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(
         ClickAddOneCallback(
            N = true,
            R = true,
            URL = "/iceberg/app/push/addPointNum",
            startTime = startTime,
            callback = callback
         )
      )
   }

   /**
    * 特权包描述
    */
   public fun teQuanBaoMiaoShu(id: Int, callback: (TeQuanBaoMiaoShu) -> Unit) {
      // 参数
      val params = arrayOf("id" to id.toString())
      // 调用的开始时间
      val startTime = System.currentTimeMillis()
      
      // EventBus 通知页面弹出加载进度条
      EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
      
      // 时间戳
      val time = System.currentTimeMillis().toString()
      
      // 请求
      val request = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/app/throne/getThroneDesc"))
      
      // 请求信息
      Log.d("OK_Result", "=========================START================================")
      Log.d("OK_Result", URL.DN + "/iceberg/app/throne/getThroneDesc")
      // 参数
      for (p in params) {
         // Only the exact value "dont_add" is left out; an id of any number, even 0, is always
         // sent.
         if (p.second != "dont_add") {
            request.addParams(p.first, p.second)
         }
         Log.d("OK_Result", "参数：${p.first}, ${p.second}")
      }
      
      // token
      val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
      // With no stored token, neither the header nor the field is sent.
      if (token.isNotEmpty()) {
         request.addHeader("Authorization", "Bearer $token")
         request.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
         Log.d("OK_Result", "参数: token, ***")
      }
      
      // 签名
      val sign = MD5Utils.md5("HB_ANDROID_USER${time}${AppUtils.versionName(BaseApplication.getInstance())}")
      // MD5 of "HB_ANDROID_USER" + t + v, using the same time and version that are sent as form
      // fields.
      request.addHeader("Hb-sign", sign)
      
      // app 相关的参数
      request.addParams("c", "HB_ANDROID_USER")
      request.addParams("d", AppUtils.getIMEI())
      // Must be the same string used in the signature above.
      request.addParams("t", time)
      request.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
      Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
      Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
      Log.d("OK_Result", "参数: t, $time")
      Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
      Log.d("OK_Result", "请求头: Hb-sign, $sign")
      
      // 连接、读、写超时均为 6 秒
      request.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(
         TeQuanBaoMiaoShuCallback(
            N = true,
            R = true,
            URL = "/iceberg/app/throne/getThroneDesc",
            startTime = startTime,
            callback = callback
         )
      )
   }

   /**
    * 企业专区 - 首页
    */
   public fun qi_ye_zhuan_qu_shou_ye(customerId: String, callback: (QiYeZhuanQuShouYe) -> Unit) {
      // 参数
      val params = arrayOf("customerId" to customerId)
      // 调用的开始时间
      val startTime = System.currentTimeMillis()
      
      // EventBus 通知页面弹出加载进度条
      EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
      
      // 时间戳
      val time = System.currentTimeMillis().toString()
      
      // 请求
      val request = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/enterprise/app/customer/index"))
      
      // 请求信息
      Log.d("OK_Result", "=========================START================================")
      Log.d("OK_Result", URL.DN + "/iceberg/enterprise/app/customer/index")
      // 参数
      for (p in params) {
         // An empty customerId is still sent, because only "dont_add" is skipped.
         if (p.second != "dont_add") {
            request.addParams(p.first, p.second)
         }
         Log.d("OK_Result", "参数：${p.first}, ${p.second}")
      }
      
      // token
      val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
      // With no stored token, neither the header nor the field is sent.
      if (token.isNotEmpty()) {
         request.addHeader("Authorization", "Bearer $token")
         request.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
         Log.d("OK_Result", "参数: token, ***")
      }
      
      // 签名
      val sign = MD5Utils.md5("HB_ANDROID_USER${time}${AppUtils.versionName(BaseApplication.getInstance())}")
      // MD5 of "HB_ANDROID_USER" + t + v, matching the fields added below.
      request.addHeader("Hb-sign", sign)
      
      // app 相关的参数
      request.addParams("c", "HB_ANDROID_USER")
      request.addParams("d", AppUtils.getIMEI())
      // The same time string hashed into Hb-sign.
      request.addParams("t", time)
      request.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
      Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
      Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
      Log.d("OK_Result", "参数: t, $time")
      Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
      Log.d("OK_Result", "请求头: Hb-sign, $sign")
      
      // 连接、读、写超时均为 6 秒
      request.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(
         QiYeZhuanQuShouYeCallback(
            N = true,
            R = true,
            URL = "/iceberg/enterprise/app/customer/index",
            startTime = startTime,
            callback = callback
         )
      )
   }

   /**
    * 分页查看各个标签下的权益
    */
   public fun fen_ye_cha_kan_ge_ge_biao_qian_xia_de_quan_yi(latitude: String, longitude: String, labelId: String, pageNum: String, callback: (FenYeChaKanGeGeBiaoQianXiaDeQuanYi) -> Unit) {
      // 参数
      val params = arrayOf("latitude" to latitude, "longitude" to longitude, "labelId" to labelId, "pageNum" to pageNum, "cityId" to SPUtils.getSP(BaseApplication.getInstance(), "cityId", "").toString())
      // 调用的开始时间
      val startTime = System.currentTimeMillis()
      
      // EventBus 通知页面弹出加载进度条
      EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
      
      // 时间戳
      val time = System.currentTimeMillis().toString()
      
      // 请求
      val request = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/enterprise/app/customer/item/label/page"))
      
      // 请求信息
      Log.d("OK_Result", "=========================START================================")
      Log.d("OK_Result", URL.DN + "/iceberg/enterprise/app/customer/item/label/page")
      // 参数
      for (p in params) {
         // cityId comes from preferences and defaults to an empty string, which is still sent,
         // because only "dont_add" is skipped. Any of these five values can be set to "dont_add"
         // to drop it from the form.
         if (p.second != "dont_add") {
            request.addParams(p.first, p.second)
         }
         // Location values appear in the debug log even when they are skipped.
         Log.d("OK_Result", "参数：${p.first}, ${p.second}")
      }
      
      // token
      val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
      // With no stored token, neither the header nor the field is sent.
      if (token.isNotEmpty()) {
         request.addHeader("Authorization", "Bearer $token")
         request.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
         Log.d("OK_Result", "参数: token, ***")
      }
      
      // 签名
      val sign = MD5Utils.md5("HB_ANDROID_USER${time}${AppUtils.versionName(BaseApplication.getInstance())}")
      // MD5 of "HB_ANDROID_USER" + t + v, matching the fields added below.
      request.addHeader("Hb-sign", sign)
      
      // app 相关的参数
      request.addParams("c", "HB_ANDROID_USER")
      request.addParams("d", AppUtils.getIMEI())
      // The same time string hashed into Hb-sign.
      request.addParams("t", time)
      request.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
      Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
      Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
      Log.d("OK_Result", "参数: t, $time")
      Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
      Log.d("OK_Result", "请求头: Hb-sign, $sign")
      
      // 连接、读、写超时均为 6 秒
      request.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(
         FenYeChaKanGeGeBiaoQianXiaDeQuanYiCallback(
            N = true,
            R = true,
            URL = "/iceberg/enterprise/app/customer/item/label/page",
            startTime = startTime,
            callback = callback
         )
      )
   }

   /**
    * 查看我的企业信息
    */
   public fun cha_kan_wo_de_qi_ye_xin_xi(callback: (ChaKanWoDeQiYeXinXi) -> Unit) {
      // 参数
      val params = arrayOf<Pair<String, String>>()
      // 调用的开始时间
      val startTime = System.currentTimeMillis()
      
      // EventBus 通知页面弹出加载进度条
      EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
      
      // 时间戳
      val time = System.currentTimeMillis().toString()
      
      // 请求
      val request = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/enterprise/app/customer/mine"))
      
      // 请求信息
      Log.d("OK_Result", "=========================START================================")
      Log.d("OK_Result", URL.DN + "/iceberg/enterprise/app/customer/mine")
      // 参数
      for (p in params) {
         // The parameter array is empty, so this loop adds nothing. The request carries only the
         // token and the app fields.
         if (p.second != "dont_add") {
            request.addParams(p.first, p.second)
         }
         Log.d("OK_Result", "参数：${p.first}, ${p.second}")
      }
      
      // token
      val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
      // With no stored token, neither the header nor the field is sent, and the call goes out
      // without any identifying user field.
      if (token.isNotEmpty()) {
         request.addHeader("Authorization", "Bearer $token")
         request.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
         Log.d("OK_Result", "参数: token, ***")
      }
      
      // 签名
      val sign = MD5Utils.md5("HB_ANDROID_USER${time}${AppUtils.versionName(BaseApplication.getInstance())}")
      // MD5 of "HB_ANDROID_USER" + t + v, matching the fields added below.
      request.addHeader("Hb-sign", sign)
      
      // app 相关的参数
      request.addParams("c", "HB_ANDROID_USER")
      request.addParams("d", AppUtils.getIMEI())
      // The same time string hashed into Hb-sign.
      request.addParams("t", time)
      request.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
      Log.d("OK_Result", "参数: c, HB_ANDROID_USER")
      Log.d("OK_Result", "参数: d, ${AppUtils.getIMEI()}")
      Log.d("OK_Result", "参数: t, $time")
      Log.d("OK_Result", "参数: v, ${AppUtils.versionName(BaseApplication.getInstance())}")
      Log.d("OK_Result", "请求头: Hb-sign, $sign")
      
      // 连接、读、写超时均为 6 秒
      request.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(
         ChaKanWoDeQiYeXinXiCallback(
            N = true,
            R = true,
            URL = "/iceberg/enterprise/app/customer/mine",
            startTime = startTime,
            callback = callback
         )
      )
   }

   /**
    * 广告页：获取图片地址
    */
   public fun guang_gao_ye_huo_qu_tu_pian_di_zhi(port: String, callback: (GuangGaoYeHuoQuTuPianDiZhi) -> Unit, callback1: () -> Unit) {
      // 参数
      val params = arrayOf("port" to port)
      // 调用的开始时间
      val startTime = System.currentTimeMillis()
      
      // EventBus 通知页面弹出加载进度条
      EventBus.getDefault().post(Message.obtain().apply { what = MsgWhat.START_PROGRESS })
      
      // 时间戳
      val time = System.currentTimeMillis().toString()
      
      // 请求
      val request = OkHttpUtils.post().url(OK.doURL(URL.DN + "/iceberg/advertise/app/getAdvertPage"))
      
      // 参数
      for (p in params) {
         // Unlike the other calls, nothing here is written to the OK_Result log. That includes the
         // URL, the parameters and the signature.
         if (p.second != "dont_add") {
            request.addParams(p.first, p.second)
         }
      }
      
      // token
      val token: String = SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString()
      // With no stored token, neither the header nor the field is sent.
      if (token.isNotEmpty()) {
         request.addHeader("Authorization", "Bearer $token")
         // Preferences are read a second time, so the field carries the value stored at this
         // moment.
         request.addParams("token", SPUtils.getSP(BaseApplication.getInstance(), "token", "").toString())
      }
      
      // 签名
      request.addHeader("Hb-sign", MD5Utils.md5("HB_ANDROID_USER${time}${AppUtils.versionName(BaseApplication.getInstance())}"))
      
      // app 相关的参数
      request.addParams("c", "HB_ANDROID_USER")
      // Sent without being logged, unlike in the other calls.
      request.addParams("d", AppUtils.getIMEI())
      // The same time string hashed into the Hb-sign header above.
      request.addParams("t", time)
      request.addParams("v", AppUtils.versionName(BaseApplication.getInstance()))
      
      // 连接、读、写超时均为 6 秒；失败时回调 callback1
      request.build().connTimeOut(6000).readTimeOut(6000).writeTimeOut(6000).execute(
         GuangGaoYeHuoQuTuPianDiZhiCallback(
            N = true,
            R = true,
            URL = "/iceberg/advertise/app/getAdvertPage",
            startTime = startTime,
            callback1 = callback1,
            callback = callback
         )
      )
   }

}
