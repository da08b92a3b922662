package com.galtavo.transaient.ui.call_translation

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.media.AudioManager
import android.os.Looper
import backend.BackendStandIn
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.interfaces.IRecordService
import com.galtavo.transaient.funs.record.service.StarrySkyService
import com.galtavo.transaient.ui.call_translation.view.WelnoVelItemView
import com.zenderex.atmosphere.headset.av.AvPlaybackModeCache
import app.headset.route.HeadsetRouteGuard
import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.transaient.App
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.startAppSignedIn
import com.galtavo.transaient.startRecorderForApp
import com.galtavo.transaient.waitForStarted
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
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * The call translation job: its conversation lists each turn the recorder's note holds, a call
 * that ends while the session runs ends the page's session, and its settings reach the earbuds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WelnoVelActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        // Signed in, as a call translation is: signed out, the back end refuses the session's speech socket (1006) and
        // the app opens the sign-in page, which closes this one whenever that answer lands.
        startBackendForApp(backend)
        signInForApp(backend, "13800000079")
        ServiceHub.user.init(RuntimeEnvironment.getApplication(), null)
        // The microphone is granted, as the call translation's recorder start asks for it otherwise
        // and waits for the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(StarrySkyService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, StarrySkyService::class.java),
            service.onBind(Intent(app, StarrySkyService::class.java)),
        )
    }

    /**
     * The closed page's session has left the earbuds (its teardown runs on the app's scope, then the media route's
     * recovery): left running, it would end the next test's session on the next earbuds.
     */
    private fun awaitHeadsetTeardown() = waitFor {
        WelnoVelActivity.sharedWelnoVelHeadsetTeardownCompleted && !WelnoVelActivity.welnoVelTeardownMutex.isLocked &&
            HeadsetRouteGuard.recoveryJob?.isActive != true
    }

    @Test
    fun callEndingAfterTheSessionStartedClosesThePageWhenNothingWasSaid() {
        val page = Robolectric.buildActivity(WelnoVelActivity::class.java).setup()
        val activity = page.get()
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        activity.markCallSessionReady()
        activity.startSystemPhoneEndMonitor()

        audio.mode = AudioManager.MODE_IN_CALL
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertFalse(activity.isFinishing)

        audio.mode = AudioManager.MODE_NORMAL
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900))
        assertTrue(activity.bluetoothDisconnectAutoSaveHandled)
        assertTrue(activity.isFinishing)
        page.destroy() // ends the page's recorder start, which StarrySky serialises for every later page
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun finishedTurnsAreListedOneBubbleEachWithTheirTranslation() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(StarrySkyService::class.java).create().get()
        val binder = service.onBind(Intent(app, StarrySkyService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, StarrySkyService::class.java), binder)
        StarrySky.bindService()
        shadowOf(Looper.getMainLooper()).idle()
        val recorder = binder as IRecordService
        recorder.setSceneType("thfy")
        val page = Robolectric.buildActivity(WelnoVelActivity::class.java).setup()
        val activity = page.get()

        val turns = StarrySky.getNoteVm()!!.noteInfo.noteInfoItemDetails
        turns.add(NoteInfoItemDetails().apply { details = "Hello, who is calling?"; translation = "你好，哪位？"; audioDirection = "UL" })
        turns.add(NoteInfoItemDetails().apply { details = "这里是酒店前台。"; translation = "This is the hotel front desk."; audioDirection = "DL" })
        turns.add(NoteInfoItemDetails())
        activity.onWelnoVelStream()
        val list = activity.binding.conversationRv
        shadowOf(Looper.getMainLooper()).idle()
        // the conversation takes the free height over the recording's status and buttons
        assertTrue(activity.binding.recordingStatusView.width > 0 && list.height > activity.binding.recordingPanel.height)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        assertEquals(2, list.adapter!!.itemCount)
        val own = list.getChildAt(0) as WelnoVelItemView
        val remote = list.getChildAt(1) as WelnoVelItemView
        assertEquals("Hello, who is calling?", own.binding.welnoVelSourceTv.text.toString())
        assertEquals("你好，哪位？", own.binding.welnoVelTransTv.text.toString())
        assertEquals("This is the hotel front desk.", remote.binding.welnoVelTransTv.text.toString())
        assertEquals(Gravity.END, (own.binding.welnoVelBubble.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(Gravity.START, (remote.binding.welnoVelBubble.layoutParams as FrameLayout.LayoutParams).gravity)
        page.destroy()
        shadowOf(Looper.getMainLooper()).idle() // the page's recorder start ends with it
        StarrySky.unBindService() // StarrySky outlives the test: the next one starts with no recorder
    }

    /** A call that the earbuds report under way starts the session, the earbuds capture the call for it, and the words the back end pushes show. */
    @Test
    fun aCallOnTheEarbudsStartsTheSessionAndTheirCaptureOfIt() {
        StarrySky.bindService()
        shadowOf(Looper.getMainLooper()).idle()
        val earbuds = HeadsetDeviceManagerTest.connectEarbuds()
        HeadsetDeviceManagerTest.connectEarbudsBle(earbuds)
        val page = Robolectric.buildActivity(WelnoVelActivity::class.java).setup()
        try {
            val activity = page.get()
            waitFor { activity.entryPipelineReadyForBfExtN1 }
            assertFalse(activity.sessionReady)
            earbuds.startCall()
            waitFor { activity.sessionReady && earbuds.capture != null }
            assertEquals(7, earbuds.appState) // the earbuds' call translation mode
            // what the back end heard in the call shows in the conversation, with its translation
            waitFor { backend.heard("Hello, who is calling?") }
            val list = activity.binding.conversationRv
            waitFor { list.childCount > 0 && (list.getChildAt(0) as WelnoVelItemView).binding.welnoVelSourceTv.let { it.isShown && it.text.toString() == "Hello, who is calling?" } }
            assertTrue((list.getChildAt(0) as WelnoVelItemView).binding.welnoVelTransTv.text.toString().endsWith("Hello, who is calling?"))
        } finally {
            earbuds.endCall()
            page.destroy()
            shadowOf(Looper.getMainLooper()).idle()
            awaitHeadsetTeardown()
            StarrySky.unBindService()
            HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
        }
    }

    /**
     * From the app's start, signed in, with the earbuds linked: during a call, the settings' playback switch sets the
     * earbuds' playback of the translation and the choice stays; once the call ends, the call is saved as a note at
     * the back end.
     */
    @Test
    @Config(application = App::class)
    fun aTranslatedCallsPlaybackChoiceReachesTheEarbudsAndTheCallIsSavedAsANote() {
        startRecorderForApp() // the phone's storage, where the call's recording goes
        val pages = OpenedPages()
        val main = pages.startAppSignedIn(backend, "13800000658")
        val earbuds = HeadsetDeviceManagerTest.connectEarbuds()
        HeadsetDeviceManagerTest.connectEarbudsBle(earbuds)
        try {
            ServiceHub.router.startLauncher(main, "transaient://com.dalsaria.earphone/call_translation")
            val next = { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            val activity = pages.launch(Robolectric.buildActivity(WelnoVelActivity::class.java,
                waitForStarted(next) { it.component?.className == WelnoVelActivity::class.java.name }))
            waitFor { activity.entryPipelineReadyForBfExtN1 }
            HeadsetDeviceManagerTest.keepEarbudsBleUp(earbuds)
            earbuds.startCall()
            waitFor { activity.sessionReady && earbuds.capture != null }
            var said = false // once the call's sound reaches the socket
            waitFor { said = said || backend.heard("The room is booked for two nights."); said }

            assertTrue(activity.binding.settingsBtn.isShown && activity.binding.settingsBtn.isEnabled)
            activity.binding.settingsBtn.performClick()
            val playback = activity.mWelnoVelMoreSettingsDialog!!.binding.dialogWelnoVelLocalOnlyTranslationSwitch
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the switch's click throttle
            assertTrue(playback.isShown && playback.isEnabled)
            playback.performClick()
            assertTrue(playback.isSelected)
            // the translation alone: stored, and the earbuds' mode
            val translated = AvPlaybackModeCache.resolveWelnoVelPlaybackModeFromCache().code
            waitFor { earbuds.callTranslationPlaybackMode == translated }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals(AudioVideoTranslationBroadcastSource.Translation, ServiceHub.getCacheInterface().getWelnoVelLocalBroadcastSource())
            assertEquals(translated, earbuds.callTranslationPlaybackMode)

            earbuds.endCall()
            val atBackEnd = { runBlocking { ServiceHub.http.note().searchElneZo("two nights", "", NoteTabType.ALLNoteTabType.type) }.getOrThrow().first }
            waitFor { atBackEnd().size == 1 }
        } finally {
            earbuds.endCall()
            pages.closeAll()
            shadowOf(Looper.getMainLooper()).idle()
            awaitHeadsetTeardown()
            StarrySky.unBindService()
            HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
        }
    }

    /** The entry snapshot reads the connected earbuds' device info (GET_DEVICE_INFO) and hands it on. */
    @Test
    fun theEntrySnapshotReadsTheConnectedEarbudsDeviceInfo() {
        val earbuds = HeadsetDeviceManagerTest.connectEarbuds()
        val page = Robolectric.buildActivity(WelnoVelActivity::class.java).setup()
        try {
            val read = CoroutineScope(Dispatchers.IO).async { page.get().applyBfExtN1AfterEntryPipelineSnapshotOnce() }
            waitFor { read.isCompleted }
            assertTrue(runBlocking { read.await() })
        } finally {
            page.destroy()
            shadowOf(Looper.getMainLooper()).idle()
            HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
        }
    }

    /** The settings button opens the page's settings; its playback switch sets the connected earbuds' playback mode. */
    @Test
    fun theSettingsPlaybackSwitchReachesTheConnectedEarbuds() {
        val earbuds = HeadsetDeviceManagerTest.connectEarbuds()
        val page = Robolectric.buildActivity(WelnoVelActivity::class.java).setup()
        try {
            val activity = page.get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the buttons' click throttle
            val settings = activity.binding.settingsBtn
            waitFor { settings.isShown }
            assertTrue(settings.isEnabled)
            settings.performClick()
            val dialog = activity.mWelnoVelMoreSettingsDialog!!
            assertTrue(dialog.isShowing)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val playback = dialog.binding.dialogWelnoVelLocalOnlyTranslationSwitch
            assertTrue(playback.isShown && playback.isEnabled)
            playback.performClick()
            // the earbuds start at the original only (0): the switch sets the translation alone (1) or with it (2)
            val mode = AvPlaybackModeCache.resolveWelnoVelPlaybackModeFromCache().code
            assertTrue(mode != 0)
            waitFor { earbuds.callTranslationPlaybackMode == mode }
        } finally {
            page.destroy()
            shadowOf(Looper.getMainLooper()).idle()
            HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
        }
    }
}
