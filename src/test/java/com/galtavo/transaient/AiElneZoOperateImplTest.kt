package com.galtavo.transaient

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.service.StarrySkyService
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.atmosphere.protocol.RecordStatus
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

/** The flash record (quick note by voice): a start drives the recorder, a stop ends the take. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiElneZoOperateImplTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val service = Robolectric.buildService(StarrySkyService::class.java).create().get()
        val binder = service.onBind(Intent(app, StarrySkyService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, StarrySkyService::class.java), binder)
    }

    @After
    fun tearDown() {
        stopRecorder()
    }

    @Test
    fun aFlashRecordStartsTheRecorderAndAStopEndsTheTake() {
        val operate = AiElneZoOperateImpl()
        val statuses = mutableListOf<RecordStatus>()
        operate.addElneZoStatusCallback { statuses.add(it) }

        operate.startFlashVideoOperate(0, true)
        waitFor { statuses.lastOrNull() is RecordStatus.RECORDING }
        assertEquals(RecordStatus.RECORDING(true), statuses.last())
        assertTrue(StarrySky.isRecording())

        operate.stopFlashVideoOperate(true)
        waitFor { statuses.lastOrNull() is RecordStatus.STOPPED }
        assertEquals(RecordStatus.STOPPED(true), statuses.last())
        assertFalse(StarrySky.isRecording())
    }
}
