package com.hb.wobei.refactor.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * Banner image loader: each page's picture (url or resource) is loaded through Glide.
 */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        // path goes to Glide as it is, so any model Glide accepts works: a url string, a resource
        // id or a Uri.
        Glide.with(context).load(path).into(imageView)
    }
}
