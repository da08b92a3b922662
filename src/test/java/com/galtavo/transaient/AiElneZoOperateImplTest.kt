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
import org.robolectric.shadows.ShadowAudioRecord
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
        // a 16 kHz microphone's 20 ms of sound each 20 ms, so the take lasts as long as it runs: too short to be saved.
        // Robolectric's own answers at once, and its take counted seconds; the stop saved it as a quick note, whose
        // upload went on after the test and never ended (its step on the main looper was dropped), which held the upload
        // manager's one slot (currentNoteId) for every later class: the main screen's quick note was never uploaded
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(20)
                return minOf(sizeInBytes, 640)
            }
        })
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
