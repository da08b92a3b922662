package com.galtavo.transaient

import backend.BackendStandIn
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import org.robolectric.RuntimeEnvironment

/** Gives the app its cache, starts [backend] and points the app's HTTP client at it; returns the stand-in's base URL. */
fun startBackendForApp(backend: BackendStandIn): String {
    Utils.init(RuntimeEnvironment.getApplication())
    ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
    ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    val url = backend.start()
    ServiceHub.webInterface.applyRemoteDomain(url, url)
    ServiceHub.http.init()
    return url
}
