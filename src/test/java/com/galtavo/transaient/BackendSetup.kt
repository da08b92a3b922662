package com.galtavo.transaient

import app.note.upload.UploadListener
import app.note.upload.UploadManager
import backend.BackendStandIn
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.UploadStatus
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.user.UserInfo
import com.galtavo.entity.user.UserVm
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/** Gives the app its cache, starts [backend] and points the app's HTTP client at it; returns the stand-in's base URL.
 *  The app starts signed out, as a new install does: the user service keeps the store of the first test that
 *  used it, so a user an earlier test left there is dropped first. Its listeners would ask this back-end with a
 *  token it never issued, and the app's answer (switch to visitor, which also drops the earbuds' link) would land
 *  in this test or the next. A test that signs in does it before `ServiceHub.user.init`, as the app sets the token
 *  before it switches to the user. */
fun startBackendForApp(backend: BackendStandIn): String {
    Utils.init(RuntimeEnvironment.getApplication())
    ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
    ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    ServiceHub.user.switchVisitor()
    val url = backend.start()
    ServiceHub.webInterface.applyRemoteDomain(url, url)
    ServiceHub.http.init()
    return url
}

/** Signs [phone] in at [backend] as the sign-in page does: the SMS code that the back end sent, then its token as
 *  the app's current one; returns that token. */
fun signInForApp(backend: BackendStandIn, phone: String): String {
    runBlocking { ServiceHub.http.login().sendSms(phone) }
    val token = runBlocking { ServiceHub.http.login().doLogin(phone, backend.codeFor(phone)) }.getOrThrow().tokenValue
    ProviderApplicationInfo.setCurrentToken(token)
    return token
}

/** Makes [phone] the app's current user as the sign-in page ends a phone sign-in: [signInForApp], the user service
 *  started, then the user from the back end's info switched to; [beforeInfo] (e.g. a membership bought) runs first. */
fun signInUserForApp(backend: BackendStandIn, phone: String, beforeInfo: () -> Unit = {}) {
    signInForApp(backend, phone)
    ServiceHub.user.init(RuntimeEnvironment.getApplication(), null)
    beforeInfo()
    val info = runBlocking { ServiceHub.http.login().info() }.getOrThrow()
    ServiceHub.user.switchUser(UserVm(UserInfo.copyUser(info).apply {
        token = ProviderApplicationInfo.token
        accountType = "phone"
    }))
}

/** Lets the uploads that a test started end, and UploadManager's listeners hear their last statuses, before the test
 *  ends. Its one collector hands each status to the listeners on the main looper, which Robolectric empties when a
 *  test ends: a status dropped there would leave the collector waiting for good, and no later test would hear an
 *  upload end (the note details' summary waits for that). A status of no stored note, sent after them, tells when
 *  they have all been heard. */
fun awaitUploads() {
    val queue = UploadManager::class.java.getDeclaredField("uploadQueue").apply { isAccessible = true }.get(UploadManager) as List<*>
    @Suppress("UNCHECKED_CAST")
    val statuses = UploadManager::class.java.getDeclaredField("stateUpdateFlow").apply { isAccessible = true }
        .get(UploadManager) as MutableSharedFlow<Pair<NoteInfo, UploadStatus>>
    // a manager first used here has not started its collector yet, and a status sent before it would be lost
    waitFor { UploadManager.currentNoteId == null && queue.isEmpty() && statuses.subscriptionCount.value > 0 }
    val last = NoteInfo()
    var heard = false
    val listener = UploadListener { info, _ -> heard = heard || info === last }
    UploadManager.addCallback(listener)
    statuses.tryEmit(last to UploadStatus.PENDING)
    waitFor { heard }
    UploadManager.removeCallback(listener)
}
