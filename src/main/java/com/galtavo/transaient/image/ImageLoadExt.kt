/*
 * Extension functions load images into an ImageView through Glide. The lambda form builds an
 * ImageConfigure from the caller's block. configureLoad then turns its source into a Bitmap
 * request when crossfade is set and a Drawable request otherwise. It applies placeholder, error,
 * shape, size, cache and format options, then hands the request to a view target that calls the
 * configure's success or error callback once the view is updated. String sources are rewritten by
 * getUrlByOss using the view's size, so that load is posted to the view's queue rather than run at
 * once.
 */
package com.galtavo.transaient.image

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import c1.d_2

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.galtavo.transaient.ext.getActivityFromContext
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.pt
import com.zenderex.atmosphere.skin.R

import g.a_2
import g.b_2

import i.d0_2
import i.x0_2

import q.i_2
import q.u0_2

import y.j_2
import y.k_2

/**
 * 图片加载扩展
 */

// 基础加载
fun ImageView.load(url: Any) {
    // Only an Activity that is already destroyed stops the load; a null result, meaning no
    // Activity was found, still loads.
    val activity: Activity? = context.getActivityFromContext()
    if (activity != null && activity.isDestroyed) return
    // Any exception thrown while starting the request is printed and swallowed, leaving the view
    // unchanged.
    try {
        Glide.with(this).load(url).into(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun ImageView.load(configure: ImageConfigure.() -> Unit) {
    // Inside the posted lambda, this is still the ImageView, so it serves as both the receiver and
    // the target view.
    post { this.configureLoad(configure, this) }
}

/**
 * Builds a drawable filled with image_error_color and rounded by radius, defaulting to 10f.pt;
 * getPlaceholder builds the same drawable.
 */
fun getError(radius: Float = 10f.pt): Drawable {
    return d_2().setSolidColor(getColor(R.color.image_error_color)).setCornersRadius(radius).build()
}

fun getPlaceholder(radius: Float = 10f.pt): Drawable {
    return d_2().setSolidColor(getColor(R.color.image_error_color)).setCornersRadius(radius).build()
}

/**
 * Appends an OSS resize query only when both sizes are positive: "a.jpg" with 200 and 100 gives
 * "a.jpg?x-oss-process=image/resize,m_fill,w_200,h_100", while a zero or negative size returns url
 * unchanged.
 */
fun getUrlByOss(url: String, width: Int, height: Int): String {
    return if (width > 0 && height > 0) {
        "$url?x-oss-process=image/resize,m_fill,w_$width,h_$height"
    } else url
}

@Suppress("UNCHECKED_CAST")
private fun ImageView.configureLoad(configure: ImageConfigure.() -> Unit, view: ImageView) {
    val imageConfigure = ImageConfigure()
    configure.invoke(imageConfigure)
    val requestManager = Glide.with(this)
    val withCrossFade = imageConfigure.withCrossFade

    // The request type chosen here must match withCrossFade, because the unchecked casts further
    // down rely on it.
    val requestBuilder: RequestBuilder<*>? = if (withCrossFade) {
        val bitmapRequest = requestManager.asBitmap()
        // String URLs use the view's current width and height, which are 0 before layout and so
        // leave the URL unchanged; a source of any other type yields null.
        when (val source = imageConfigure.source) {
            is String -> bitmapRequest.load(getUrlByOss(source, width, height))
            is Int -> bitmapRequest.load(source)
            is ImageFileSource -> bitmapRequest.load(source.path)
            is Drawable -> bitmapRequest.load(source)
            else -> null
        }
    } else {
        when (val source = imageConfigure.source) {
            is String -> requestManager.load(getUrlByOss(source, width, height))
            is ImageFileSource -> requestManager.load(source.path)
            is Int -> requestManager.load(source)
            is Drawable -> requestManager.load(source)
            else -> null
        }
    }

    if (imageConfigure.skipMemoryCache && requestBuilder != null) {
        requestBuilder.skipMemoryCache(true)
    }
    
    // A null builder skips every option and the load itself, so neither successCallback nor
    // errorCallback fires.
    if (requestBuilder != null) {
        var options = k_2()
        when (val error = imageConfigure.error) {
            is Int -> options = options.error(error)
            is Drawable -> options = options.error(error)
        }
        when (val placeholder = imageConfigure.placeholder) {
            is Int -> options = options.placeholder(placeholder)
            is Drawable -> options = options.placeholder(placeholder)
        }
        // Shape precedence: circle wins over roundingRadius, which wins over the four per-corner
        // radii; the per-corner form applies when any one radius is non-zero.
        if (imageConfigure.circle) {
            options = options.circleCrop()
        } else if (imageConfigure.roundingRadius > 0) {
            options = options.transform(i_2(), u0_2(imageConfigure.roundingRadius))
        } else if (imageConfigure.topLeftRadius != 0f || imageConfigure.topRightRadius != 0f || 
                   imageConfigure.bottomLeftRadius != 0f || imageConfigure.bottomRightRadius != 0f) {
            options = options.transform(i_2(), RoundedCorners(imageConfigure.topLeftRadius, 
                imageConfigure.topRightRadius, imageConfigure.bottomLeftRadius, imageConfigure.bottomRightRadius))
        }
        // The explicit size is applied only when both width and height are non-zero.
        if (imageConfigure.height != 0 && imageConfigure.width != 0) {
            options = options.override(imageConfigure.width, imageConfigure.height)
        }
        // The custom transform is applied after any shape transform set above.
        if (imageConfigure.transform != null) {
            options = options.transform(*arrayOf(imageConfigure.transform!!))
        }
        if (imageConfigure.cacheToDATA) {
            options = options.diskCacheStrategy(d0_2.c_3)
        }
        options = options.format(b_2.PREFER_RGB_565)
        requestBuilder.apply(options)
        
        // Both listeners return false, so Glide still passes the result or failure to the target,
        // whose overrides call the callbacks after super has updated the view.
        if (withCrossFade) {
            (requestBuilder as RequestBuilder<Bitmap>).listener(object : j_2<Bitmap> {
                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: a_2?, isFirstResource: Boolean): Boolean = false
                override fun onLoadFailed(e: x0_2?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean = false
            }).into(object : BitmapImageViewTarget(view) {
                override fun onResourceReady(resource: Bitmap, transition: z.d_2<in Bitmap>?) {
                    super.onResourceReady(resource, transition)
                    if (imageConfigure.successCallback != null) imageConfigure.successCallback?.onSuccess(view, resource)
                }
                override fun onLoadFailed(drawable: Drawable?) {
                    super.onLoadFailed(drawable)
                    if (imageConfigure.errorCallback != null) imageConfigure.errorCallback?.onError()
                }
            })
        } else {
            (requestBuilder as RequestBuilder<Drawable>).listener(object : j_2<Drawable> {
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: a_2?, isFirstResource: Boolean): Boolean = false
                override fun onLoadFailed(e: x0_2?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean = false
            }).into(object : DrawableImageViewTarget(view) {
                override fun onResourceReady(resource: Drawable, transition: z.d_2<in Drawable>?) {
                    super.onResourceReady(resource, transition)
                    if (imageConfigure.successCallback != null) imageConfigure.successCallback?.onSuccess(view, resource)
                }
                override fun onLoadFailed(drawable: Drawable?) {
                    super.onLoadFailed(drawable)
                    if (imageConfigure.errorCallback != null) imageConfigure.errorCallback?.onError()
                }
            })
        }
    }
}
