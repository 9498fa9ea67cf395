/*
 * Drives the home screen: it gets a location (a real fix after the permission request, or a fixed
 * default city), matches it against the known city list, stores the city and coordinates in shared
 * preferences and loads the home labels into a list whose first row is a header. EventBus messages
 * in handle re-enter the same flow after a city switch, a permission grant or a pull to refresh.
 * onLazyInitView must run before doLocateJob because it creates rp, and doLocation must run before
 * area rows are tapped because their jumps read location.
 */
package com.hb.wobei.refactor.main.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.widget.FrameLayout
import com.amap.api.location.AMapLocation
import com.lorrezo.app.utils.MapUtils
import com.hb.wobei.R
import com.hb.wobei.refactor.dialog.HintDialog
import com.hb.wobei.refactor.main.base.HeBeiFragment
import com.hb.wobei.refactor.main.home.locate.LocatedLifeActivity
import com.hb.wobei.refactor.main.home.locate.UserCityActivity
import com.hb.wobei.refactor.main.home.prepaid_refill.PrepaidRefillActivity
import com.hb.wobei.refactor.main.home.vip_shop.VipShopActivity
import com.hb.wobei.refactor.main.right.search.SearchActivity
import com.hb.wobei.refactor.main.start.HomeActivity
import com.hb.wobei.refactor.network.City
import com.hb.wobei.refactor.network.Req
import com.hb.wobei.refactor.network.ShouYeBiaoQian
import com.hb.wobei.refactor.utils.GlideImageLoader
import com.alverel.activity.Bus
import com.alverel.activity.LayoutId
import com.alverel.common.persistence.SPUtils
import com.alverel.view.imageview.RoundShaping
import com.alverel.view.scrollview.HorizontalScrollView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.youth.banner.Banner
import com.yuyh.easyadapter.recyclerview.EasyRVHolder
import kotlinx.android.synthetic.main.fragment_home.*
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe

@Bus
@LayoutId(R.layout.fragment_home)
class HomeFragment : HeBeiFragment() {
	/**
	 * Created in onLazyInitView; doLocateJob uses it, so no permission request can happen before
	 * that.
	 */
	lateinit var rp: RxPermissions
	lateinit var cityList: List<City>
	val homeActivity get() = act() as HomeActivity
	/**
	 * Label rows shown by rvArea; once doLabelList has run on it, index 0 is a blank header entry
	 * and the areas follow.
	 */
	var list = arrayListOf<ShouYeBiaoQian.Data>()
	/**
	 * Set only by doLocation; the jumps bound in doRVArea read its latitude and longitude.
	 */
	private lateinit var location: AMapLocation
	/**
	 * Keeps doDefaultLocate to one run per fragment instance, however often the dialog or the
	 * permission path calls it.
	 */
	var hasDoDefaultLocateJob = false
	
	companion object {
		@JvmStatic
		fun newInstance() = HomeFragment()
	}
	
	@Subscribe
	fun handle(msg: Message) {
		when (msg.what) {
			UPDATE_CITY -> {
				// The city name comes in msg.obj; the "市" suffix is stripped and the text is
				// limited by 4.
				tvUserCity.setLimitText(msg.obj.s.replace("市", ""), 4)
				// Refetches the labels with the city and coordinates just stored in preferences,
				// not with the last located coordinates.
				Req.shou_ye_biao_qian(SPUtils.getSP(act, "cityId", "").s, SPUtils.getSP(act, "latitude", "").s, SPUtils.getSP(act, "longitude", "").s, true) {
					it.data?.run {
						// The header row's no-card view shows only when the returned list is
						// empty.
						rvArea.child(0)?.v(R.id.llNoKa)?.showOrGone(size == 0)
					}
					doLabelList(ArrayList(it.data))
				}
				bp { m.w(UPDATE_PAGE_AFTER_FILTER) }
			}
			
			HIDE_LOCATION_BAR -> {
				cardLocate.gone()
				cardLocateService.gone()
			}
			
			AFTER_OPEN_LOCATION_PERMISSION -> {
				// A new locator on each grant; its callback rebuilds the label list first, then
				// resolves the city.
				MapUtils().initLocation(act) {
					"STEP0".logD("MyLocation")
					doLabelList(list)
					doLocation(it)
				}.startLocation()
			}
			
			DO_LOCATE_JOB -> {
				doLocateJob()
			}
		}
	}
	
	@SuppressLint("CheckResult")
	override fun init() {
		// Offline: the placeholder shows and the city label is fixed to "杭州", opening the city
		// picker marked as failed. Retry closes this screen and starts HomeActivity again.
		if (!act.netOK()) {
			offline.show()
			tvUserCity.txt("杭州").click {
				jump<UserCityActivity>("city" to "定位失败")
			}
			btnRetry limitClick {
				finish()
				jump<HomeActivity>()
			}
		}
	}
	
	override fun onLazyInitView(savedInstanceState: Bundle?) {
		super.onLazyInitView(savedInstanceState)
		rp = RxPermissions(act)
		cityList = act.getCityList()
		// Locating starts only with network, but the location-service check below runs either way.
		// Declining its dialog falls back to the default city.
		if (act.netOK()) {
			bp { m.w(START_PROGRESS) }
			doLocateJob()
		}
		if (!act.isLocationEnabled()) {//没开定位服务
			HintDialog(act).clickYes("无法获取您的位置信息\n是否打开位置服务?") {
				act.goToOpenLocationPermission()
			}.clickNo {
				doDefaultLocate()
			}.show()
		}
	}
	
	@SuppressLint("CheckResult")
	fun doLocateJob() {
		// Granted: locate (GET_LOCATION on), check the version, then load the page; denied: the
		// default city, with a way to grant later
		rp.requestEachCombined("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION").subscribe(LocateJobConsumer(this))
	}
	
	fun doDefaultLocate() {
		if (!hasDoDefaultLocateJob) {
			hasDoDefaultLocateJob = true
			(act() as HomeActivity).checkVersion {
				doLabelList(list)
				doOther()
				cityList = act.getCityList()
				// A fixed location at 30.28, 120.15 with city "杭州市" takes the same doLocation path
				// as a real fix, so it loads labels only if it matches an entry of cityList.
				val defaultLocation = AMapLocation("xxx")
				defaultLocation.latitude = 30.28
				defaultLocation.longitude = 120.15
				defaultLocation.city = "杭州市"
				doLocation(defaultLocation)
			}
		}
	}
	
	fun doOther() {
		ivSearch.click {
			jump<SearchActivity>("word" to tvSearch.hint)
		}
		tvSearch.click {
			jump<SearchActivity>("word" to "")
		}
		tvUserCity.click {
			// Passes the part of "lastcity" before the first "*"; an empty preference gives "".
			jump<UserCityActivity>("city" to SPUtils.getSP(act, "lastcity", "").s.split("*")[0])
		}
		ivClose.click {
			cardLocate.gone()
		}
		refreshHome.setEnableLoadMore(false)
		refreshHome.setOnRefreshListener {
			// A pull re-runs the locate job and the search hint request. finishRefresh is called
			// straight away, not when the replies arrive.
			bp { m.w(DO_LOCATE_JOB) }
			reqData()
			refreshHome.finishRefresh(2000)
		}
	}
	
	fun doLocation(loc: AMapLocation) {
		location = loc
		saveLatLon(loc)
		// Picks the first city whose name is contained in loc.city, e.g. "杭州" in "杭州市". With no
		// match, nothing below runs: no labels and no city text.
		val cc = cityList.firstOrNull { loc.city.contains(it.cname) }
		if (cc != null) {
			// A stored cityId wins over the located one, so a city picked earlier is kept for the
			// label request.
			if (SPUtils.getSP(act, "cityId", "").s.isEmpty()) {
				SPUtils.putSP(act, "cityId", cc.cityId)
			}
			Req.shou_ye_biao_qian(SPUtils.getSP(act, "cityId", "").s, loc.latitude.s, loc.longitude.s) {
				it.data?.run {
					rvArea.child(0)?.v(R.id.llNoKa)?.showOrGone(size == 0)
				}
				// Only the header slot stays, so a refresh lists the areas once
				list.retainAll(list.take(1))
				list.addAll(ArrayList(it.data))
				rvArea.update()
				reqData()
				initDialog()
			}
			val last = SPUtils.getSP(act, "lastcity", "").s
			if (last.isNotEmpty()) {//已有定位
				tvUserCity.setLimitText(last.split("*")[0].replace("市", ""), 4)
				// Compares the first two characters of the saved and located names. For example, a
				// saved "杭州*…" and a located "上海市" differ, so the switch card shows, but only
				// while HomeActivity.GET_LOCATION is set.
				if (last.substring(0, 2) != loc.city.substring(0, 2) && HomeActivity.GET_LOCATION) {
					cardLocate.show()
					tvLoc.setLimitText(loc.city.replace("市", ""), 4)
					tvSwitch.click {
						tvUserCity.setLimitText(loc.city.replace("市", ""), 4)
						SPUtils.putSP(act, "latitude", loc.latitude.s)
						SPUtils.putSP(act, "longitude", loc.longitude.s)
						SPUtils.putSP(act, "cityId", cc.cityId)
						// Switching goes through the UPDATE_CITY branch of handle, which reloads
						// the labels from the values stored here.
						bp { m.w(UPDATE_CITY).apply { obj = cc.cname } }
					}
				}
			} else {
				// No saved city yet, so the located one becomes the current city and is saved.
				tvUserCity.setLimitText(loc.city.replace("市", ""), 4)
				SPUtils.putSP(act, "cityId", cc.cityId)
				act.saveNewCity(act, cc.cname, cc.cityId.s)
			}
		}
	}
	
	fun doLabelList(labelList: ArrayList<ShouYeBiaoQian.Data>) {
		// Inserts a blank entry at index 0 of the caller's own list, changing it in place.
		labelList.add(0, ShouYeBiaoQian.Data())
		// Position 0 gets view type 1 and every other row type 0, matching the header and area
		// layouts. The ?. skips binding when the view is gone.
		rvArea?.wrap?.banNestedScroll(true)?.rvMultiAdapter(
				labelList,
				{ h, i -> doRVArea(labelList, h, i) },
				{ if (it == 0) 1 else 0 },
				R.layout.item_area, R.layout.header_home)
	}
	
	private fun doRVArea(labelList: ArrayList<ShouYeBiaoQian.Data>, h: EasyRVHolder, p: Int) {
		// Header row: fixed entry tiles, icons fetched from the server, and the banner.
		if (p == 0) {
			h.v(R.id.flVipShop).click {
				jump<VipShopActivity>()
			}
			h.v(R.id.flPrepaidRefill).click {
				jump<PrepaidRefillActivity>()
			}
			h.v(R.id.flHeKaExclusive).click {
				jump<HeKaExclusiveActivity>()
			}
			Req.getHomeIcon {
				it.data.forEach { icon ->
					when (icon.name) {
						// Icons are matched to tiles by comparing icon.name with each tile's
						// current label text. Icons with no matching label are ignored.
						h.tv(R.id.tvVipShop).text.s -> h.iv(R.id.ivVipShop)?.load(icon.iconImg)
						h.tv(R.id.tvPrepaidRefill).text.s -> h.iv(R.id.ivPrepaidRefill)?.load(icon.iconImg)
						h.tv(R.id.tvHeKaExclusive).text.s -> h.iv(R.id.ivHeKaExclusive)?.load(icon.iconImg)
					}
				}
			}
			initBanner(h)
		} else {
			if (p == labelList.lastIndex) {
				// Only the last area row gets 30 dp of bottom padding.
				h.v(R.id.clItem).setPadding(0, 0, 0, 30.dp2px())
			}
			h.tv(R.id.tvAreaName).txt(labelList[p].name)
			h.v(R.id.tvEnterArea).click {
				jump<LocatedLifeActivity>("id" to labelList[p].id, "latitude" to location.latitude.s, "longitude" to location.longitude.s, "title" to labelList[p].name,
						anim = R.anim.abc_slide_in_bottom to R.anim.abc_slide_out_top)
			}
			// The "more" text hides for one result or none; the scroll view's show-more state
			// needs three or more results.
			if (labelList[p].pageVO.results.size <= 1) {
				h.v(R.id.tv_more).gone()
			}
			val horizontalScrollView = h.view<HorizontalScrollView>(R.id.svMain)
			horizontalScrollView.setOnReleaseListener(object : HorizontalScrollView.OnReleaseListener {
				override fun onRelease() {
					jump<LocatedLifeActivity>("id" to labelList[p].id, "latitude" to location.latitude.s, "longitude" to location.longitude.s, "title" to labelList[p].name,
							anim = R.anim.abc_slide_in_bottom to R.anim.abc_slide_out_top)
				}
			})
			horizontalScrollView.setShowMore(labelList[p].pageVO.results.size >= 3)
			// More than six results are cut to the first five. For example, 6 results show all 6,
			// while 7 show 5.
			val datas0 = labelList[p].pageVO.results.run { if (this.size > 6) this.subList(0, 5) else this }
			// The item cards (prices, distance, tap → right detail) are bound by HomeFragmentDoRVArea7;
			// HomeFragmentDoRVArea8 picks their layout
			val itemList = Ref.ObjectRef<List<ShouYeBiaoQian.Data.PageVO.Result>>().apply { element = datas0 }
			h.rv(R.id.rvArea).wrap.banNestedScroll(true).managerHorizontal().rvMultiAdapter(
					datas0,
					HomeFragmentDoRVArea7(this, itemList),
					HomeFragmentDoRVArea8(itemList),
					R.layout.item_tv, R.layout.item_tv_free, R.layout.item_tv_one_price, R.layout.item_tv_one_price_delete_price
			)
		}
	}
	
	private fun reqData() {
		// The ?. leaves the hint unset if the view is gone when the reply arrives.
		Req.getSearchWord {
			tvSearch?.hint = it.data.suggestWord
		}
	}
	
	fun initDialog() {
		val list = arrayListOf<Any>()
		Req.getCardVoucherWelfareDialog {
			list.addAll(it.data)
			// One dialog per welfare entry, shown one after another
			DialogListLambda(this, arrayListOf())(it)
		}
	}
	
	private fun initBanner(h: EasyRVHolder) {
		// A RoundShaping view filling the banner is added before the pictures are requested.
		h.view<Banner>(R.id.banner).addView(RoundShaping(act).lp(FrameLayout.LayoutParams(MP, MP)))
		Req.getBannerPic {
			h.view<Banner>(R.id.banner).setImages(it.data.map { d -> d.url }).setImageLoader(GlideImageLoader()).start()
			// The top banner, with its taps, from the same pictures
			BannerLoadLambda(this, h)(it)
		}
	}
}
