package com.galtavo.transaient

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import backend.BackendStandIn
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.service.StarrySkyService
import com.galtavo.transaient.proider.configuration.ConfigurationImpl
import kotlinx.coroutines.sync.Mutex
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowEnvironment

/**
 * Lets the app record as on a phone: the microphone permission, mounted storage, a microphone that hands out
 * silence at the pace of a real one (the default one answers at once, without end), and the recording service
 * that StarrySky binds.
 */
fun startRecorderForApp() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        // a 16 kHz microphone's 20 ms of sound each 20 ms, so a take lasts as long as it runs
        override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
            Thread.sleep(20)
            return minOf(sizeInBytes, 640)
        }
    })
    val service = Robolectric.buildService(StarrySkyService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, StarrySkyService::class.java), service.onBind(Intent(app, StarrySkyService::class.java)))
}

/**
 * Readies the app for a recording screen: its cache and [backend] ([startBackendForApp]), its general service and
 * configuration, and the recorder ([startRecorderForApp]).
 */
fun startRecorderScreenForApp(backend: BackendStandIn) {
    startBackendForApp(backend)
    ServiceHub.general.init(Utils.getApp())
    ServiceHub.configuration = ConfigurationImpl()
    startRecorderForApp()
}

/**
 * Undoes [startRecorderForApp]: StarrySky outlives the test, so the next one starts with no recorder. A start still
 * under way is let finish first: its last steps run on the main looper, which Robolectric empties when the test ends,
 * and a start cut off there would keep StarrySky's init lock for every later test.
 */
fun stopRecorder() {
    val initLock = StarrySky::class.java.getDeclaredField("initLock").apply { isAccessible = true }.get(StarrySky) as Mutex
    waitFor { !initLock.isLocked }
    StarrySky.unBindService()
    ShadowAudioRecord.clearSource()
}
