package com.galtavo.transaient.ui.chat.video

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.widget.TextView
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.IAppInterfaceImpl
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.startRecorderForApp
import com.galtavo.transaient.stopRecorder
import com.galtavo.transaient.ui.main_audio.dialog.DialogVipUserRightUserUp
import com.galtavo.transaient.ui.pay.PayActivity
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.atmosphere.protocol.VideoRecordState
import com.zenderex.therouter.TheRouter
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import mivovia.ModeZeroFlag
import java.time.Duration

/**
 * The AI call (route ai_call, opened from the AI chat's call icon with the agent's type): it starts
 * the call for that agent's scene once the microphone is granted; its time running out offers the
 * VIP page: closing that offer ends the call, buying opens the pay page and coming back unpaid ends it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "night")
class MivoViaActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        TheRouter.init(app)
        TheRouter.addServiceProvider(IAppInterface::class.java, IAppInterfaceImpl())
        RouteRegistry.registerRoutes()
    }

    @After
    fun tearDown() {
        TheRouter.addServiceProvider(IAppInterface::class.java, IAppInterface.get())
        backend.stop()
    }

    /** Opens the call as the AI chat does: its route link with the agent's type. */
    private fun openCall(agentType: Int): ActivityController<MivoViaActivity> {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.build("transaient://com.dalsaria.earphone/ai_call").withInt("ai_agent_type", agentType).navigation(app)
        return Robolectric.buildActivity(MivoViaActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    @Test
    fun theCallStartsForTheChosenAgentAndEndsItsRequestOnClose() {
        val controller = openCall(2)
        val activity = controller.get()
        assertEquals(SceneType.AiSelvevioDDH, activity.aiCallSceneType)
        // with the microphone granted, the call's foreground service runs in the agent's scene (the
        // page asks for it as it opens, the start again once the microphone is granted)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val scenes = mutableListOf<Any?>()
        waitFor {
            generateSequence { app.nextStartedService }.forEach { scenes += it.extras?.get("scene_type") }
            scenes.size >= 2
        }
        assertEquals(listOf<Any?>(SceneType.AiSelvevioDDH.code, SceneType.AiSelvevioDDH.code), scenes)
        assertTrue(ServiceHub.getCacheInterface().getMivoViaRequestId().isNotEmpty())
        assertFalse(activity.isFinishing)

        controller.pause().stop().destroy()
        assertEquals("", ServiceHub.getCacheInterface().getMivoViaRequestId())
    }

    /** Signed in, the question said while the input is held shows above the assistant, whose spoken answer then plays to its end. */
    @Test
    fun signedInTheQuestionSaidShowsAndTheAnswerPlays() {
        signInForApp(backend, "13800000047")
        ServiceHub.user.init(RuntimeEnvironment.getApplication(), null)
        startRecorderForApp()
        val controller = openCall(1)
        val activity = controller.get()
        val input = activity.binding.aiChatInputView
        waitFor { ServiceHub.getCacheInterface().getMivoViaRequestId().isNotEmpty() }
        assertTrue(input.isShown && input.isEnabled)
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        var said = false // once the question's sound reaches the socket
        waitFor { said = said || backend.heard("What time is it?"); said }
        waitFor { activity.binding.activityMivoViaAskTv.text.toString() == "What time is it?" }

        Thread.sleep(1000) // a take under a second is too short
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        waitFor { input.lastState == VideoRecordState.PLAY_END }
        controller.pause().stop().destroy()
        stopRecorder()
    }

    @Test
    fun timeRunningOutOffersTheVipPageAndClosingTheOfferEndsTheCall() {
        val controller = openCall(1)
        val activity = controller.get()
        assertEquals(SceneType.AiDDH, activity.aiCallSceneType)

        GlobalEvent.postUserRightsEvent(41101)
        waitFor { ShadowDialog.getLatestDialog() is DialogVipUserRightUserUp }
        val offer = ShadowDialog.getLatestDialog() as DialogVipUserRightUserUp
        assertTrue(offer.isShowing)
        // a second notice while the offer shows stacks no second dialog
        activity.showUserRight("UserRightsEvent")
        assertTrue(ShadowDialog.getLatestDialog() === offer)

        offer.dismiss()
        waitFor { activity.isFinishing }
        controller.pause().stop().destroy()
    }

    @Test
    fun buyingFromTheOfferOpensThePayPageAndComingBackUnpaidEndsTheCall() {
        val controller = openCall(1)
        val activity = controller.get()
        GlobalEvent.postUserRightsEvent(41101)
        waitFor { (ShadowDialog.getLatestDialog() as? DialogVipUserRightUserUp)?.isShowing == true }
        val offer = ShadowDialog.getLatestDialog() as DialogVipUserRightUserUp

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the offer's 200 ms tap throttle
        offer.rootView.getChildAt(1).performClick() // a tap on the offer (above its background) buys
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val pay = waitForStarted({ app.nextStartedActivity }) { it.component?.className == PayActivity::class.java.name }
        assertTrue(pay.getBooleanExtra("finishAfterOption", false))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing) // the offer closed for the pay page, not to end the call

        shadowOf(activity).receiveResult(pay, Activity.RESULT_CANCELED, null)
        waitFor { activity.isFinishing }
        controller.pause().stop().destroy()
    }

    @Test
    fun holdingTheInputWithoutTheMicrophoneSaysSoAndRecordsNothing() {
        val controller = openCall(1)
        val activity = controller.get()
        val input = activity.binding.aiChatInputView
        waitFor { ServiceHub.getCacheInterface().getMivoViaRequestId().isNotEmpty() }
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO)

        assertTrue(input.isShown && input.isEnabled)
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        val toast = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
            ?: ShadowToast.getTextOfLatestToast()
        assertEquals(activity.getString(com.galtavo.string.R.string.no_recording_permission_d74c4a), toast)
        assertFalse(input.lastState == VideoRecordState.RECORDING)
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        controller.pause().stop().destroy()
    }

    @Test
    fun theCaseButtonWithoutTheMicrophoneSaysSoAndRecordsNothing() {
        val controller = openCall(1)
        val activity = controller.get()
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO)

        // the case's AI button pressed (its dialog control value 0 starts a take)
        activity.extracted(ModeZeroFlag(0))
        shadowOf(Looper.getMainLooper()).idle()
        val toast = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
            ?: ShadowToast.getTextOfLatestToast()
        assertEquals(activity.getString(com.galtavo.string.R.string.no_recording_permission_d74c4a), toast)
        assertFalse(activity.binding.aiChatInputView.hasTouchDown)
        controller.pause().stop().destroy()
    }
}
