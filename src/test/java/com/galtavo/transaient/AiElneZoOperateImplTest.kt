package com.galtavo.transaient

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.funs.record.client.StarrySky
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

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
        // the microphone at a real one's pace, so the take lasts as long as it runs: too short to be saved. Robolectric's
        // own answers at once, and its take counted seconds; the stop saved it as a quick note, whose upload went on after
        // the test and never ended (its step on the main looper was dropped), which held the upload manager's one slot
        // (currentNoteId) for every later class: the main screen's quick note was never uploaded
        startRecorderForApp()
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
