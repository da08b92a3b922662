/*
 * Drives the recording client end to end inside a Robolectric app, with StarrySkyService served
 * in-process. setUp fills ServiceHub's cache fields, grants the microphone and registers the
 * service's binder, so StarrySky's bind is answered by that binder. Each test runs StarrySky.init
 * on an IO coroutine, polls until it completes and rethrows any failure it held. Then it checks
 * the scene and drives a start and a stop, polling isRecording because each change lands later.
 * tearDown stops the recorder so the next test does not begin with one running.
 */
package com.galtavo.transaient.funs.record.client

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import backend.BackendStandIn
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.service.StarrySkyService
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.stopRecorder
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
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

/** The recording client: StarrySky binds its recording service, starts a recording and stops it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StarrySkyTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        // ServiceHub holds these as shared fields, so each test resets them, and the accessor must
        // exist before the cache interface that wraps it on the next line.
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        // Granted up front so the recorder's start needs no permission answer.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED) // recordings go to the app's external files, as on a phone
        // Created by Robolectric here, not by the system, so onCreate runs before its binder is
        // handed out.
        val service = Robolectric.buildService(StarrySkyService::class.java).create().get()
        val binder = service.onBind(Intent(app, StarrySkyService::class.java))
        // Registers the binder for this component, so a bindService call from StarrySky connects
        // to this service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, StarrySkyService::class.java), binder)
    }

    @After
    fun tearDown() {
        stopRecorder()
    }

    @Test
    fun aQuickNoteRecordingStartsAndStops() {
        // Runs on IO rather than the test thread; the test polls isCompleted below instead of
        // blocking on await.
        val init = GlobalScope.async(Dispatchers.IO) {
            // The persistent connection is switched off, so the quick-note scene starts with the
            // local recorder only.
            StarrySky.init(null, SceneType.ElneZo) { it.initPersistentConnection = false }
        }
        waitFor { init.isCompleted }
        // A failed init would otherwise surface only as a wrong scene or a recording that never
        // starts; this rethrows the real exception.
        init.getCompletionExceptionOrNull()?.let { throw it }
        assertEquals(SceneType.ElneZo, StarrySky.getSceneType())

        StarrySky.startRecording()
        // The recorder reports RECORDING only after its start has run, so the check waits for it
        // rather than reading it at once.
        waitFor { StarrySky.isRecording() }
        assertTrue(StarrySky.isRecording())
        assertEquals(RecorderState.RECORDING, StarrySky.getRecordState())

        StarrySky.stopRecording()
        waitFor { !StarrySky.isRecording() }
        assertFalse(StarrySky.isRecording())
    }

    /** With no external storage mounted, a quick note's recording goes to the app's own files and starts all the same. */
    @Test
    fun aQuickNoteRecordingStartsWithNoExternalStorage() {
        // Overrides the MEDIA_MOUNTED that setUp set, for this test only.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        val init = GlobalScope.async(Dispatchers.IO) {
            StarrySky.init(null, SceneType.ElneZo) { it.initPersistentConnection = false }
        }
        waitFor { init.isCompleted }
        init.getCompletionExceptionOrNull()?.let { throw it }

        StarrySky.startRecording()
        waitFor { StarrySky.isRecording() }
        StarrySky.stopRecording()
        waitFor { !StarrySky.isRecording() }
    }

    @Test
    fun anOnlineSceneStartsOnTheSpeechSocketThatTheBackEndConfigures() {
        val backend = BackendStandIn()
        startBackendForApp(backend)
        // signed in, as the login page does it: the back end configures the socket for a user only
        val phone = "13800000001"
        signInForApp(backend, phone)
        // the start fails unless the back end gives the socket's configuration and the socket connects
        val init = GlobalScope.async(Dispatchers.IO) { StarrySky.init(null, SceneType.SimultaneousInterpretation) { } }
        waitFor { init.isCompleted }
        assertTrue(init.isCompleted)
        init.getCompletionExceptionOrNull()?.let { throw it }
        assertEquals(SceneType.SimultaneousInterpretation, StarrySky.getSceneType())
    }
}
