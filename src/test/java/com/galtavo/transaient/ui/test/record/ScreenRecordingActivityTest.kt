/*
 * Runs ScreenRecordingActivity against a real StarrySkyService: the service is created with
 * Robolectric, and its binder is registered so that the screen's bindService receives it. The test
 * waits until the bound recorder reports the recording-transcription scene and checks the first
 * button's label. It then passes a recognition result directly to a ScreenRecordingStateListener
 * for the page and reads the transcript view. Finally it waits for the HTTP calls the recorder
 * started, idles the main looper before and after destroy, and unbinds StarrySky.
 */
package com.galtavo.transaient.ui.test.record

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ServiceHub
import app.screenrecord.ScreenRecordingStateListener
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBean
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.proider.net.websockt.bean.Result
import com.galtavo.transaient.proider.net.websockt.bean.St
import com.galtavo.transaient.funs.record.interfaces.IRecordService
import com.galtavo.transaient.funs.record.service.StarrySkyService
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.proider.net.HttpInterfaceImpl
import com.galtavo.transaient.waitFor
import okhttp3.OkHttpClient
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The screen-recording test screen: opening it sets the recorder up for transcription, and a sentence the recognition
 * hands to the screen's listener shows in its transcript.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreenRecordingActivityTest {

    @Test
    fun theRecorderIsSetForTranscriptionAndARecognisedSentenceShows() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val service = Robolectric.buildService(StarrySkyService::class.java).create().get()
        // This same binder is what the page receives when it binds, so casting it to
        // IRecordService reads the page's own recorder.
        val recorder = service.onBind(Intent(app, StarrySkyService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, StarrySkyService::class.java), recorder)

        val page = Robolectric.buildActivity(ScreenRecordingActivity::class.java).setup()
        waitFor { (recorder as IRecordService).getSceneType() == SceneType.RecordingTranscription }
        assertEquals(SceneType.RecordingTranscription, (recorder as IRecordService).getSceneType())
        val buttons = page.get().findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        assertEquals("Start screen recording", (buttons.getChildAt(0) as Button).text.toString())

        // The sentence goes into the raw result and into the view model's content; the transcript
        // is checked against that same text.
        val heard = AsrResultBean().apply { result = listOf(Result().apply { st = St().apply { sentence = "Hello everyone" } }) }
        val sentence = AsrResultBeanVm(heard).apply { content = "Hello everyone" }
        // The listener is called directly on the test thread, and the transcript is read straight
        // afterwards with no looper idle in between.
        ScreenRecordingStateListener(page.get()).onStarryState(StarrySkyState.AsrLyzxResult(sentence, true))
        assertEquals("Hello everyone", page.get().transcriptionView.text.toString())
        // The recorder's start also asked the back end for the transcription connection: let that call land here
        // (without an account it is answered 1006, which opens the sign-in page over whatever is on top).
        val client = HttpInterfaceImpl::class.java.getDeclaredField("client").apply { isAccessible = true }
            .get(ServiceHub.httpInterface) as OkHttpClient?
        val settled = System.currentTimeMillis() + 2_000
        // Reads HttpInterfaceImpl's private client by reflection, which may be null. The loop
        // sleeps for at least two seconds, then keeps waiting while the client's dispatcher still
        // has running calls.
        while (System.currentTimeMillis() < settled || (client != null && client.dispatcher.runningCallsCount() > 0)) Thread.sleep(20)
        // Runs whatever those responses posted to the main thread, before the page is destroyed.
        shadowOf(Looper.getMainLooper()).idle()
        page.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        StarrySky.unBindService() // StarrySky outlives the test: the next one starts with no recorder
    }
}
