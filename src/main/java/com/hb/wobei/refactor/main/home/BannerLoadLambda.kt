/*
 * Callback that receives the banner response and then fills or hides the banner in a list row. A
 * successful, nonempty response shows the view, sets a 3000 ms autoplay delay, attaches
 * BannerClickListener and loads each entry's url in order. A failure or an empty list hides the
 * view instead.
 */
package com.hb.wobei.refactor.main.home

import com.hb.wobei.R
import com.hb.wobei.refactor.network.LunBoTu
import com.hb.wobei.refactor.utils.GlideImageLoader
import com.youth.banner.Banner
import com.yuyh.easyadapter.recyclerview.EasyRVHolder

internal class BannerLoadLambda(val fragment:HomeFragment, private val holder: EasyRVHolder) : (LunBoTu)->Unit {
    override fun invoke(bannerPic: LunBoTu) {
        val data = bannerPic.data
        if (bannerPic.success && data.isNotEmpty()) {
            val banner = fragment.run { holder.view<Banner>(R.id.bane_top) }
            fragment.run { banner.showIfNot() }
            banner.run {
                setDelayTime(3000)
                setOnBannerListener(BannerClickListener(this@BannerLoadLambda,data))
                setImages( data.map{ it.url }).setImageLoader(GlideImageLoader()).start()
            }
        } else {
            fragment.gone(fragment.run { holder.view(R.id.bane_top) })
        }
    }

}
