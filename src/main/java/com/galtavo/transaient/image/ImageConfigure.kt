/*
 * Holds mutable options for one image request: sources, callbacks, sizing, caching flags and
 * corner rounding, each starting at null, false or zero.
 */
package com.galtavo.transaient.image

import g.z_2

class ImageConfigure(){
    /**
     * Typed as Any, so any value can be assigned; nothing here checks its type.
     */
    var source:Any?= null
    var placeholder:Any?= null
    var error:Any?= null
    var cacheToDATA:Boolean = false
    var errorCallback: IImageLoaderResultError?= null
    var successCallback: IImageLoaderResultSuccess?= null
    var circle :Boolean = false
    var width = 0
    var height = 0
    var transform: z_2? = null
    var skipMemoryCache:Boolean = false
    var withCrossFade = false

    // 圆角
    var roundingRadius:Int = 0

    /**
     * Per-corner radii, separate from the single roundingRadius above.
     */
    var topLeftRadius:Float = 0.toFloat()
    var topRightRadius:Float = 0.toFloat()
    var bottomLeftRadius:Float = 0.toFloat()
    var bottomRightRadius:Float = 0.toFloat()

}
