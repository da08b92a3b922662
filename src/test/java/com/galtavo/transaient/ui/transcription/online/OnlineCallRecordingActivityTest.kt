package com.galtavo.transaient.ui.transcription.online

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.view.View
import app.callrecording.OnlineCallStateListener
import app.headset.route.HeadsetRouteGuard
import app.router.RouteRegistry
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.interfaces.IRecordService
import com.galtavo.transaient.funs.record.service.StarrySkyService
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager
import com.galtavo.transaient.ui.main_offline.dialog.OfflineTranscriptionConfirmSaveDialog
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import app.ui.click.ErrorDialogState
import backend.BackendStandIn
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startRecorderScreenForApp
import com.galtavo.transaient.stopRecorder
import com.zenderex.mmkv.CacheAccessorImpl
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.awaitUploads
import kotlinx.coroutines.runBlocking
import com.zenderex.therouter.TheRouter
import earbuds.EarbudsStandIn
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The online_call_recording job: the route opens the call recording page, which waits for the call's
 * session with its record control hidden; the recorder's states show the control, pause it and drive its
 * time; back leaves a page that recorded nothing; the session manager's entry error (no earbuds) shows on the
 * page, and its close tries the entry again. The tests that need the earbuds connect them before the page opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnlineCallRecordingActivityTest {
    private var page: ActivityController<OnlineCallRecordingActivity>? = null
    private var earbuds: EarbudsStandIn? = null

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        // the microphone is granted, as the session's entry asks for it before it opens the call's recorder
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        page?.let { runCatching { it.pause().stop().destroy() } }
        ShadowLooper.idleMainLooper()
        // The page's close tears the session down (it exits the earbuds' call modes on another thread, then starts the
        // media route's recovery): that ends before the earbuds go, or it talks to the next test's earbuds while they
        // connect and their link fails.
        if (page != null) waitFor { CallRecordingSessionManager.isHeadsetCleanupCompleted() && HeadsetRouteGuard.recoveryJob?.isActive != true }
        earbuds?.let { HeadsetDeviceManagerTest.disconnectEarbuds(it) }
    }

    /** The recorder and [BackendStandIn] started, [phone] signed in, and the earbuds linked with their own BLE side. */
    private fun signInWithTheEarbudsLinked(phone: String): BackendStandIn {
        val backend = BackendStandIn()
        startRecorderScreenForApp(backend)
        signInForApp(backend, phone)
        ServiceHub.user.init(RuntimeEnvironment.getApplication(), null)
        earbuds = HeadsetDeviceManagerTest.connectEarbuds()
        HeadsetDeviceManagerTest.connectEarbudsBle(earbuds!!)
        return backend
    }

    private fun open(): OnlineCallRecordingActivity {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        TheRouter.build("transaient://com.dalsaria.earphone/online_call_recording").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(OnlineCallRecordingActivity::class.java.name, intent.component?.className)
        page = Robolectric.buildActivity(OnlineCallRecordingActivity::class.java, intent).setup()
        // the session's entry has ended (with the earbuds, once it found no long connection) before the test goes on
        waitFor { !CallRecordingSessionManager.snapshot.value.entryPipelineRunning }
        return page!!.get()
    }

    @Test
    fun theRouteOpensThePageWhichWaitsForTheSessionAndBackLeavesIt() {
        val activity = open()
        assertTrue(activity.binding.onlineCallTitleTv.text.startsWith("Call recording "))
        assertEquals(View.GONE, activity.binding.onlineCallBottomContainer.visibility)
        assertFalse(activity.sessionReady)

        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutEarbudsTheEntryErrorShowsAndItsCloseTriesTheEntryAgain() {
        val activity = open()
        val layout = activity.currentPageState!!.layout
        waitFor { layout.currentCallback == ErrorDialogState::class.java }
        assertTrue(activity.entryBleReadyErrorShowing)
        assertEquals(
            activity.getString(com.galtavo.string.R.string.please_link_the_headphones_before_selecting),
            layout.findViewById<android.widget.TextView>(com.talrefen.base.R.id.tv_dialog_confirm_subtitle)!!.text.toString()
        )
        val shown = activity.lastHandledEntryErrorVersion

        // the close tries the entry again, which finds no earbuds again and shows its new error
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS) // past the dialog's throttle
        layout.findViewById<View>(com.talrefen.base.R.id.layout_callback_back)!!.performClick()
        waitFor { activity.lastHandledEntryErrorVersion > shown && !CallRecordingSessionManager.snapshot.value.entryPipelineRunning }
        assertEquals(CallRecordingSessionManager.snapshot.value.entryErrorVersion, activity.lastHandledEntryErrorVersion)
        assertTrue(activity.entryBleReadyErrorShowing)
        assertEquals(ErrorDialogState::class.java, layout.currentCallback)
        assertFalse(activity.isFinishing)
    }

    /**
     * With the earbuds linked, the session's entry opens its long connection at the back end and waits for a call; a call
     * on the earbuds starts the recording, which their capture carries, and what the back end heard in it goes into the note;
     * stop and save keep the note, with those words, at the back end.
     */
    @Test
    fun aCallOnTheEarbudsIsRecordedAndSavedAsANote() {
        val backend = signInWithTheEarbudsLinked("13800000081")
        try {
            val activity = open()
            assertTrue(CallRecordingSessionManager.entryPipelineReadyForBfExtN1)
            earbuds!!.startCall()
            waitFor { activity.sessionReady && earbuds!!.capture != null }
            var said = false // once the call's sound reaches the socket
            waitFor { said = said || backend.heard("Hello, this is the front desk."); said }
            waitFor { StarrySky.getNoteVm()?.let { activity.hasAnyRecordText(it) } == true }

            val stop = activity.binding.onlineCallRecordControl.getBinding().f
            assertTrue(stop.isShown && stop.isEnabled)
            stop.performClick()
            ShadowLooper.idleMainLooper()
            val save = OfflineTranscriptionConfirmSaveDialog.dialogRef!!.get()!!.binding.dialogConfirmSave
            assertTrue(save.isShown && save.isEnabled)
            save.performClick()
            // the note at the back end holds the call's words
            val atBackEnd = { runBlocking { ServiceHub.http.note().searchElneZo("front desk", "", NoteTabType.ALLNoteTabType.type) }.getOrThrow().first }
            waitFor { atBackEnd().size == 1 }
            assertEquals(SceneType.CallRecording, atBackEnd().single().noteScene)
            awaitUploads()
        } finally {
            earbuds!!.endCall()
            stopRecorder()
        }
    }

    @Test
    fun theRecordersStatesShowTheControlPauseItAndDriveItsTime() {
        val activity = open()
        val listener = OnlineCallStateListener(activity)
        val control = activity.binding.onlineCallRecordControl

        listener.onStarryState(StarrySkyState.RecordState(RecorderState.RECORDING))
        assertTrue(activity.sessionReady)
        assertEquals(View.VISIBLE, activity.binding.onlineCallBottomContainer.visibility)
        assertFalse(activity.binding.onlineCallLangIv.isSelected) // the language is locked while recording

        listener.onStarryState(StarrySkyState.RecordTimeElapsedInMillis(3_725_000))
        assertEquals("01:02:05", control.getBinding().g.text.toString())

        listener.onStarryState(StarrySkyState.RecordState(RecorderState.PAUSE))
        assertTrue(activity.isPaused)
        assertTrue(activity.binding.onlineCallLangIv.isSelected)
    }

    @Test
    fun anEarbudsStartFailureShowsItsReasonOnceHoldsThePageReloadAndItsCloseEndsThePage() {
        // the recording service that StarrySky binds, on the call recording's scene: the entry finds its long connection closed
        val app = RuntimeEnvironment.getApplication()
        val binder = Robolectric.buildService(StarrySkyService::class.java).create().get().onBind(Intent(app, StarrySkyService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, StarrySkyService::class.java), binder)
        StarrySky.bindService()
        ShadowLooper.idleMainLooper()
        (binder as IRecordService).setSceneType(SceneType.CallRecording.code)
        earbuds = HeadsetDeviceManagerTest.connectEarbuds()
        val activity = open()
        val listener = OnlineCallStateListener(activity)
        listener.onStarryState(StarrySkyState.RecordState(RecorderState.RECORDING))

        listener.onStarryState(StarrySkyState.OnFailed(StarrySkyErrorEvent.RecordStartError("The earbuds are busy")))
        ShadowLooper.idleMainLooper()
        val layout = activity.currentPageState!!.layout
        assertEquals(ErrorDialogState::class.java, layout.currentCallback)
        assertTrue(activity.suppressPageReloadForEarphoneAsrError)

        // the recorder's ERROR state that follows keeps the error on screen and hides the controls
        listener.onStarryState(StarrySkyState.RecordState(RecorderState.ERROR))
        ShadowLooper.idleMainLooper()
        assertEquals(ErrorDialogState::class.java, layout.currentCallback)
        assertEquals(View.GONE, activity.binding.onlineCallBottomContainer.visibility)

        // closing the error ends the page, which heard no words to save, instead of starting the session again
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS) // past the dialog's throttle
        layout.findViewById<View>(com.talrefen.base.R.id.layout_callback_back)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        assertFalse(activity.suppressPageReloadForEarphoneAsrError)
        StarrySky.unBindService()
    }

    @Test
    fun theSettingsMicSwitchTurnsTheCallsMicrophoneOffAndKeepsIt() {
        val activity = open()
        assertTrue(ServiceHub.getCacheInterface().getOnlineCallRecordingMicEnabled()) // each opening starts with it on

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS) // past the icon's throttle
        activity.binding.onlineCallMoreIv.performClick()
        ShadowLooper.idleMainLooper()
        val switch = activity.mSettingDialog!!.settingBinding!!.onlineCallMicSwitch
        assertTrue(switch.selectImageView.isSelected)
        switch.performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(switch.selectImageView.isSelected)
        assertFalse(activity.micEnabled)
        assertFalse(ServiceHub.getCacheInterface().getOnlineCallRecordingMicEnabled())
        activity.mSettingDialog!!.dismiss()
    }

    @Test
    fun leavingWithWordsAsksToSaveClosingTheQuestionStaysAndExitLeaves() {
        // the recorder of the call, as the session's entry opens it with its long connection (its init unbinds a
        // recording service that the page did not bind, so the test binds none by hand)
        signInWithTheEarbudsLinked("13800000082")
        try {
            val activity = open()
            val note = StarrySky.getNoteVm()!!
            note.noteInfo.noteInfoItemDetails.add(NoteInfoItemDetails().apply { details = "Hello, this is the front desk." })
            note.save()
            activity.onBackPressedDispatcher.onBackPressed()
            ShadowLooper.idleMainLooper()
            var dialog = OfflineTranscriptionConfirmSaveDialog.dialogRef!!.get()!!
            dialog.binding.dialogConfirmSaveClose.performClick()
            ShadowLooper.idleMainLooper()
            assertFalse(activity.isFinishing)

            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS) // past the back's throttle
            activity.onBackPressedDispatcher.onBackPressed()
            ShadowLooper.idleMainLooper()
            dialog = OfflineTranscriptionConfirmSaveDialog.dialogRef!!.get()!!
            dialog.binding.dialogConfirmExit.performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(activity.isFinishing)
        } finally {
            stopRecorder()
        }
    }
}
