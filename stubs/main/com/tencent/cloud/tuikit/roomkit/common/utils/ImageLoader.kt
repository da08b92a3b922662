// Stand-in for the conference kit's image loader (the kit is not served): loads the url into the view
// with Glide, showing the placeholder until then and when it fails.
package com.tencent.cloud.tuikit.roomkit.common.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {
    @JvmStatic
    fun loadImage(context: Context, imageView: ImageView, url: String?, placeholder: Int) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }
}
