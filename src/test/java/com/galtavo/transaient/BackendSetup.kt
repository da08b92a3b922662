package com.galtavo.transaient

import backend.BackendStandIn
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import org.robolectric.RuntimeEnvironment

/** Gives the app its cache, starts [backend] and points the app's HTTP client at it; returns the stand-in's base URL.
 *  A test that signs in does it before `ServiceHub.user.init`: init switches to the user that an earlier test
 *  left stored, whose listeners ask this back-end with a token it never issued, and the app's answer to that
 *  (switch to visitor, clear the token) would race the sign-in. */
fun startBackendForApp(backend: BackendStandIn): String {
    Utils.init(RuntimeEnvironment.getApplication())
    ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
    ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    val url = backend.start()
    ServiceHub.webInterface.applyRemoteDomain(url, url)
    ServiceHub.http.init()
    return url
}
