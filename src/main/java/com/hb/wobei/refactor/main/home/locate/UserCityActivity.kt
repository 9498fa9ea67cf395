/*
 * Shows a city picker: a RecyclerView whose first row is a header with GPS location, hot cities
 * and recent history, followed by every city grouped under its first pinyin letter. Picking a city
 * from the list, a hot or history entry, or a location fix writes it to SharedPreferences, calls
 * bp with UPDATE_CITY and, except for the permission-driven fixes, closes the screen. A floating
 * letter bar follows scrolling, and the side letter view jumps the list to a letter. Bus messages
 * toggle a large letter overlay and set isShowLetter, which the scroll handler reads before
 * showing the bar. Location can start from the header or after returning from another screen, and
 * the second path needs the header row still attached.
 */
package com.hb.wobei.refactor.main.home.locate

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.widget.FrameLayout
import android.widget.TextView
import com.lorrezo.app.utils.MapUtils
import com.hb.wobei.R
import com.hb.wobei.refactor.main.base.HeBeiActivity
import com.hb.wobei.refactor.main.start.HomeActivity
import com.hb.wobei.refactor.network.City
import com.hb.wobei.refactor.network.Req
import com.alverel.activity.Bus
import com.alverel.activity.BaseApplication
import com.alverel.activity.LayoutId
import com.alverel.common.persistence.SPUtils
import com.alverel.view.keyboard.SoftKeyBoardListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yuyh.easyadapter.recyclerview.EasyRVHolder
import kotlinx.android.synthetic.main.activity_user_city.*
import org.greenrobot.eventbus.Subscribe

@Bus @LayoutId(id = R.layout.activity_user_city) class UserCityActivity : HeBeiActivity() {

  /**
   * True while the large letter overlay from handle is visible; the scroll listener then leaves
   * llFirstLetter hidden.
   */
  var isShowLetter = false
  var cityList = ArrayList<City>()
  /**
   * Starts as the "city" extra and is replaced by a full located name; a location result whose
   * first three characters equal it is not applied.
   */
  var lastCityName = ""

  /**
   * Only the two what codes below change state; other messages are ignored.
   */
  @Subscribe fun handle(msg: Message) {
    when (msg.what) {
    // 显示字母
      26214 -> {
        tvEnglishLetter.show()
        gone(llFirstLetter)
        isShowLetter = true
      }

    // 隐藏字母
      26215 -> {
        hide(tvEnglishLetter)
        isShowLetter = false
      }

      else  -> {
      }
    }
  }

  override fun init(bundle: Bundle?) {
    //记录上一次进入城市页的城市
    lastCityName = extraStr(this@UserCityActivity, "city")

    cityList.addAll(getCityList())
    // The empty City at index 0 reserves the header slot, so list index i equals adapter position
    // i and each row reads cityList[i] directly; the scroll and letter code skip this slot.
    cityList.add(0, City())

    val wrap = rvCity.wrap
    wrap.rvMultiAdapter(cityList, // 显示所有城市
        { h, i ->
          if (i != 0) {
            h.tv(R.id.tvCityName).txt(cityList[i].cname)
            //每个字母一行,不能设置第一行,第一行是GPS定位版块
            if (i == 1 || cityList[i].firstCode[0] != cityList[i - 1].firstCode[0]) h.tv(R.id.tvLetter).txt("${(cityList[i].firstCode[0]).toUpperCase()}")
            //选择一个城市
            h.v(R.id.itemNormal).click {
              // The history removal in the header reads this cityId key, so it must be written
              // along with the history entry.
              SPUtils.putSP(this, "cityId", cityList[i].cityId)
              saveNewCity(this@UserCityActivity, cityList[i].cname, cityList[i].cityId)
              // 选择城市
              bp { o(w(m, UPDATE_CITY), cityList[i].cname) }
              // 关闭
              finish()
            }
          } else { // 顶部
            // gps定位按钮
            if (netOK(this)) { //network is available
              doHeaderLocate(h)
            } else {
              //没有网络时
              gone(h.v(R.id.clLocateNormal))
              h.v(R.id.clLocateFail).show()
              // Retry re-checks the network and only then swaps the fail panel back to the normal
              // one and binds the location header.
              h.v(R.id.tvReLocate).click {
                //重新定位
                if (netOK(this)) {
                  h.v(R.id.clLocateNormal).show()
                  gone(h.v(R.id.clLocateFail))
                  doHeaderLocate(h)
                } else {
                  toast("请检查网络是否连接")
                }
              }
            }

            // 热门城市
            Req.getHotCities {
              // Runs when the hot city request returns; the section stays hidden when the list is
              // empty.
              with(it.data) {
                if (this.isNotEmpty()) h.v(R.id.llHotCities).show()
                rvAdapter(h.rv(R.id.rvHotCities).wrap.gridManager(3), this, { holder, i ->
                  holder.tv(R.id.tvHotCity).setLimitText(this[i].cityName)
                      .setHistoryCityClick("${this[i].cityName}*${this[i].cityId}", true)
                  // Three columns share the screen width minus getDp(64); for example
                  // getSrnWidth() 1080 and getDp(64) 192 give (1080 - 192) / 3 = 296 per item.
                  holder.tv(R.id.tvHotCity).doLP { it: FrameLayout.LayoutParams ->
                    it.width = (this@UserCityActivity.getSrnWidth() - this@UserCityActivity.getDp(64)) / 3
                  }
                }, R.layout.item_hot_city)
              }
            }
            // 历史城市
            val cityHistory = getS(SPUtils.getSP(this, "city", ""))
            if (cityHistory.isNotEmpty()) {
              // History is stored as comma-separated "name*id" entries; removeAll drops every
              // entry whose text contains the current cityId, which defaults to "0".
              cityHistory.split(",").toMutableList().run {
                //去除当前城市
                removeAll { it.contains(getS(SPUtils.getSP(this@UserCityActivity, "cityId", "0"))) }
                if (this.isNotEmpty()) {
                  h.v(R.id.llHistoryCity).show()
                  // tvCity1 always shows getLastCity(). With 2 entries tvCity2 shows entry 1; with
                  // 3, tvCity3 and tvCity2 show entries 1 and 2; with more they show the last two.
                  // Entry 0 is never shown directly.
                  when (size) {
                    1    -> {
                      //暂只显示一个历史城市,注意对齐,靠左
                      h.tv(R.id.tvCity1).show().setLimitText(getLastCity().split("*")[0])
                          .setHistoryCityClick(getLastCity())
                    }
                    2    -> {
                      h.tv(R.id.tvCity2).show().setLimitText(this[1].split("*")[0])
                          .setHistoryCityClick(this[1])
                      h.tv(R.id.tvCity1).show().setLimitText(getLastCity().split("*")[0])
                          .setHistoryCityClick(getLastCity())
                    }

                    3    -> {
                      h.tv(R.id.tvCity3).show().setLimitText(this[1].split("*")[0])
                          .setHistoryCityClick(this[1])
                      h.tv(R.id.tvCity2).show().setLimitText(this[2].split("*")[0])
                          .setHistoryCityClick(this[2])
                      h.tv(R.id.tvCity1).show().setLimitText(getLastCity().split("*")[0])
                          .setHistoryCityClick(getLastCity())
                    }

                  // 显示三个历史城市
                    else -> {
                      h.tv(R.id.tvCity3).show().setLimitText(this[size - 2].split("*")[0])
                          .setHistoryCityClick(this[size - 2])
                      h.tv(R.id.tvCity2).show().setLimitText(this[size - 1].split("*")[0])
                          .setHistoryCityClick(this[size - 1])
                      h.tv(R.id.tvCity1).show().setLimitText(getLastCity().split("*")[0])
                          .setHistoryCityClick(getLastCity())
                    }
                  }
                }
              }
            }
          }
        }, { i ->
      if (i == 0) {
        // The value indexes the three layouts passed after this lambda: 2 is header_user_city, 1
        // is item_contain_letter for the first city of each letter, 0 is item_normal. For example
        // firstCode "an", "bao", "bei" at positions 1 to 3 give 1, 1, 0. The condition matches the
        // tvLetter check in the binder, so both must change together.
        2
      } else if (i == 1 || cityList[i].firstCode[0] != cityList[i - 1].firstCode[0]) {
        1
      } else {
        0
      }
    }, R.layout.item_normal, R.layout.item_contain_letter, R.layout.header_user_city)

    // 顶部栏滚动
    rvCity.onScroll { _, _ ->
      val firstPivot = (rvCity.lm() as LinearLayoutManager).findFirstVisibleItemPosition()
      // Positions 0 and 1 are the header and the first city, so the bar is hidden and reset to
      // "A"; from position 2 on, the comparison with firstPivot - 1 reads a real city.
      if (firstPivot in 0..1) {
        gone(llFirstLetter)
        tvFirstLetter.text = "A"
      } else if (cityList[firstPivot].firstCode[0] != cityList[firstPivot - 1].firstCode[0]) {
        tvFirstLetter.text = getS(cityList[firstPivot].firstCode[0].toUpperCase())
      } else {
        // Within a letter group the bar reappears only when the overlay is not showing.
        if (!isShowLetter) llFirstLetter.showIfNot()
      }
    }

    // Scans from index 1 and stops at the first city whose uppercased first letter equals the
    // touched text; a letter with no cities leaves the list where it is.
    pinYinSlideView.setOnShowTextListener {
      tvEnglishLetter.text = it
      tvFirstLetter.text = it
      cityList.forEachIndexed { index, city ->
        // 跳过GPS定位版块
        if (index != 0) {
          // 滚动到所选字母的位置
          if (it == getS(city.firstCode[0].toUpperCase())) {
            wrap.scrollToPosition(index - 1, cityList)
            return@setOnShowTextListener
          }
        }
      }
    }

    // While the keyboard is up the back arrow gives way to the cancel button and tvSearch shows
    // its cursor; hiding reverses both.
    SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
      override fun keyBoardShow(height: Int) {
        gone(ivBack)
        tvCancelSearch.show()
        tvSearch.isCursorVisible = true
      }

      override fun keyBoardHide(height: Int) {
        ivBack.show()
        gone(tvCancelSearch)
        tvSearch.isCursorVisible = false
      }
    })

    // Cancel restores the same state as a keyboard hide and also clears the search text and result
    // list.
    tvCancelSearch.click {
      closeKeyboard(this)
      gone(rvSearchResult)
      tvSearch.isCursorVisible = false
      ivBack.show()
      gone(tvCancelSearch)
      tvSearch.setText("")
    }

    // 跳转搜索页
    tvSearch.click { startActivity(Intent(this, CitySearchActivity::class.java)) }
  }

  // 记录定位的城市
  fun doHeaderLocate(h: EasyRVHolder) {
    // 获取过定位
    if (HomeActivity.GET_LOCATION) {
      // Location was granted earlier, so the stored currentCity is shown with "市" removed; tapping
      // clLoc requests a fresh fix.
      h.tv(R.id.tvGPS).txt(getS(SPUtils.getSP(this, "currentCity", "")).replace("市", ""))
      h.v(R.id.clLoc).click {
        // Each result is matched against every cname contained in the located name, saving and
        // posting each match. The activity finishes whether or not the city changed.
        MapUtils().initLocation(BaseApplication.getInstance()) {
          bp { w(m, STOP_PROGRESS) }
          bp { w(m, HIDE_LOCATION_BAR) }
          // Only the first three characters of the located city are compared with lastCityName, so
          // a full name equal in its first three characters to the stored name skips the update; a
          // city name shorter than three characters is compared whole.
          if (lastCityName != it.city.take(3)) {
            h.tv(R.id.tvGPS).txt(it.city.replace("市", ""))
            cityList.forEach { cityName ->
              if (it.city.contains(cityName.cname)) {
                lastCityName = it.city
                saveNewCity(this@UserCityActivity, it.city, cityName.cityId) //加入缓存
                bp { a1(o(w(m, UPDATE_CITY), cityName.cname), -1) }
              }
            }
          }
          finish()
        }.startLocation()
      }
    } else {
      // Without location the three prompt views are shown. Tapping tvLoc3 opens the location
      // switch with request 124 when location is off, and asks for permission otherwise.
      showViews(h.tv(R.id.tvLoc1), h.tv(R.id.tvLoc2), h.tv(R.id.tvLoc3)) //未开启定位的View组合
      gone(h.tv(R.id.tvGPS))
      h.tv(R.id.tvLoc3).click {
        if (!isLocationEnabled()) goToOpenLocationPermission(124)
        else doLocate(h)
      }
    }
  }

  /**
   * requestEachCombined emits one result for both permissions, granted only when both are. On
   * grant it sets HomeActivity.GET_LOCATION, so later header binds take the cached branch. Unlike
   * doHeaderLocate, it shows the located city with "市" kept and does not finish the activity.
   */
  @SuppressLint("CheckResult")
  private fun doLocate(h: EasyRVHolder) {
    // 获取定位权限
    RxPermissions(this).requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe {
      // 允许
      if (it.granted) {
        HomeActivity.GET_LOCATION = true
        bp { w(m, HIDE_LOCATION_BAR) } //隐藏上面的定位提示View
        goneViews(h.tv(R.id.tvLoc1), h.tv(R.id.tvLoc2), h.tv(R.id.tvLoc3)) //隐藏gps定位提示
        h.tv(R.id.tvGPS).show()
        //定位
        bp { w(m, START_PROGRESS) }
        MapUtils().initLocation(BaseApplication.getInstance()) {
          bp { w(m, STOP_PROGRESS) }
          if (lastCityName != it.city.take(3)) {
            h.tv(R.id.tvGPS).txt(it.city)
            cityList.forEach { cityName ->
              if (it.city.contains(cityName.cname)) {
                lastCityName = it.city
                saveNewCity(this@UserCityActivity, it.city, cityName.cityId) //加入缓存
                bp { a1(o(w(m, UPDATE_CITY), cityName.cname), -1) }
              }
            }
          }
        }.startLocation()
      } else if (!it.shouldShowRequestPermissionRationale) {
        // Denied with no rationale to show: further taps on tvLoc3 open the permission settings
        // page instead of asking again.
        h.tv(R.id.tvLoc3).click { goToPermissionSettingsPage() }
      }
    }
  }

  // 设置城市的点击事件
  fun TextView.setHistoryCityClick(s: String, saveToHistory: Boolean = false) {
    // s must be "name*id"; for example "Xcity*7" stores lastcity "Xcity*7" and cityId "7" and
    // passes "Xcity" on. Without a "*", split("*")[1] throws. saveToHistory is true only for hot
    // cities, since history entries are already stored.
    this.click {
      SPUtils.putSP(context, "lastcity", s)
      SPUtils.putSP(context, "cityId", s.split("*")[1])
      // 加入历史
      if (saveToHistory) saveNewCity(this@UserCityActivity, s.split("*")[0], s.split("*")[1])
      // 选择城市
      bp { o(w(m, UPDATE_CITY), s.split("*")[0]) }
      // 关闭
      finish()
    }
  }

  //跳转定位的返回
  @SuppressLint("CheckResult") override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only request code 123 is handled; it repeats the permission and location steps of doLocate
    // but reaches the header through rvCity.child(0).
    if (requestCode == 123) {
      RxPermissions(this).requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe {
        if (it.granted) {
          HomeActivity.GET_LOCATION = true
          bp { w(m, HIDE_LOCATION_BAR) } //隐藏上面的定位提示View
          // child(0) is the header row; if the list has scrolled so the header is recycled, it is
          // null and these lookups fail.
          goneViews(rvCity.child(0)!!.tv(R.id.tvLoc1), rvCity.child(0)!!.tv(R.id.tvLoc2),
              rvCity.child(0)!!.tv(R.id.tvLoc3)) //隐藏gps定位提示
          rvCity.child(0)!!.tv(R.id.tvGPS).show()
          bp { w(m, START_PROGRESS) }
          MapUtils().initLocation(BaseApplication.getInstance()) {
            bp { w(m, STOP_PROGRESS) }
            if (lastCityName != it.city.take(3)) {
              rvCity.child(0)!!.tv(R.id.tvGPS).txt(it.city)
              cityList.forEach { cityName ->
                if (it.city.contains(cityName.cname)) {
                  lastCityName = it.city
                  saveNewCity(this@UserCityActivity, it.city, cityName.cityId) //加入缓存
                  bp { a1(o(w(m, UPDATE_CITY), cityName.cname), -1) }
                }
              }
            }
          }.startLocation()
        } else if (!it.shouldShowRequestPermissionRationale) {
          // After a denial with no rationale, the header's tvLoc3 is rebound to the settings page,
          // as in doLocate.
          val clView = rvCity.child(0)!!
          clView.tv(R.id.tvLoc3)!!.click { goToPermissionSettingsPage() }
        }
      }
    }
  }
}
