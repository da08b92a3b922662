package com.galtavo.transaient

import app.earphone.EarphoneCache

/** Holds the app's [EarphoneCache]; the object that implements it sets itself here when made. */
object DeviceMacCacheHolder {
    @JvmStatic
    lateinit var cache: EarphoneCache

    @JvmStatic
    fun get(): EarphoneCache = cache
}
