/*
 * Declares a callback that receives the target ImageView and the loaded resource, untyped.
 */
package com.galtavo.transaient.image

import android.widget.ImageView

interface IImageLoaderResultSuccess {
    fun onSuccess(view:ImageView,resource:Any)
}
