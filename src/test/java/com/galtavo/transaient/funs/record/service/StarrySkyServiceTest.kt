/*
 * Checks StarrySkyService's binder on its own, without going through StarrySky. setUp puts the
 * app's cache into ServiceHub. The test then creates the service through Robolectric and casts
 * what onBind returns to IRecordService. The languages are set and read back through that same
 * binder, and no recording has been started.
 */
package com.galtavo.transaient.funs.record.service

import android.app.Application
import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.interfaces.IRecordService
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The recording service as StarrySky binds it: the binder holds the session's languages and reports no recording yet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class StarrySkyServiceTest {
    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        // Same cache setup as the client test, done before the service is created.
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    @Test
    fun boundServiceKeepsTheSessionLanguages() {
        val service = Robolectric.buildService(StarrySkyService::class.java).create().get()
        // The cast throws ClassCastException if onBind returns anything but an IRecordService.
        val binder = service.onBind(Intent(Utils.getApp(), StarrySkyService::class.java)) as IRecordService

        binder.setOriginLanguage(LanguageBean("English", "en"))
        binder.setTargetLanguage(LanguageBean("中文", "zh-CN"))

        // The getters return nullable beans, so an unset language gives null here and fails the
        // equality.
        assertEquals("en", binder.getOriginLanguage()?.langCode)
        assertEquals("zh-CN", binder.getTargetLanguage()?.langCode)
        // No start was called on this binder, so it must still report no recording.
        assertFalse(binder.isRecording())
    }
}
