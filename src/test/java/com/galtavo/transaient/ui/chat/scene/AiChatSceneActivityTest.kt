/*
 * Drives the AI scene screen against a BackendStandIn, which is started for the recorder screen
 * and signed into in setUp, along with the user service, the router and its routes. openScene
 * navigates the ai_scene route with the teacher serialised to JSON and builds the activity from
 * the intent the router started. One test checks the title, the agent type, the streamed
 * introduction and the recorder's scene type. The other test sends two questions, checks the
 * answers and the bubble colour, then reopens the conversation from AiHistoryActivity. tearDown
 * puts back the IAppInterface provider and stops the recorder and the back end.
 */
package com.galtavo.transaient.ui.chat.scene

import android.graphics.drawable.GradientDrawable
import android.view.inputmethod.EditorInfo
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.chat.AiTeacherAgentSceneBean
import com.galtavo.entity.chat.HistoryItem
import com.galtavo.transaient.IAppInterfaceImpl
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startRecorderScreenForApp
import com.galtavo.transaient.stopRecorder
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.view.ChatContentAskItemView
import com.galtavo.transaient.ui.chat.edit.AiHistoryActivity
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The AI scene (route ai_scene, opened from the AI chat's teachers with the teacher as JSON): its title, the
 * teacher's introduction streamed in as the first answer, and the scene's recorder started; its conversation reopens
 * from the AI history.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class AiChatSceneActivityTest {
    private val backend = BackendStandIn()
    /**
     * title and agentType are what the first test expects on the title view and in
     * mChatRequest.lastProblem, and introduce is the text the first streamed answer must carry.
     */
    private val teacher = AiTeacherAgentSceneBean(title = "Travel English", agentType = "travel", introduce = "Hello, I am your travel teacher.")

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startRecorderScreenForApp(backend)
        signInForApp(backend, "13800000003")
        ServiceHub.user.init(app, null)
        TheRouter.init(app)
        // The app's IAppInterface implementation is registered for the test, and tearDown replaces
        // it with whatever IAppInterface.get() returns.
        TheRouter.addServiceProvider(IAppInterface::class.java, IAppInterfaceImpl())
        // Without the registered routes, the ai_scene link in openScene would not resolve to an
        // activity.
        RouteRegistry.registerRoutes()
    }

    @After
    fun tearDown() {
        TheRouter.addServiceProvider(IAppInterface::class.java, IAppInterface.get())
        stopRecorder()
        backend.stop()
    }

    private fun openScene(): ActivityController<AiChatSceneActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Under Robolectric, navigation only records the started intent and builds no activity;
        // the next line picks that intent up.
        TheRouter.build("transaient://com.dalsaria.earphone/ai_scene").withString("data", GsonHelper.gson.toJson(teacher)).navigation(app)
        // nextStartedActivity pops the router's intent, so the activity receives the same extras,
        // including the teacher JSON under data; setup takes the activity to a resumed, visible
        // state.
        return Robolectric.buildActivity(AiChatSceneActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    @Test
    fun theSceneShowsItsTeacherAndItsIntroductionAndStartsItsRecorder() {
        val controller = openScene()
        val activity = controller.get()
        assertEquals("Travel English", activity.binding.titleTextview.text.toString())
        // The request keeps the teacher's agentType as its last problem, not the title.
        assertEquals("travel", activity.mChatRequest.lastProblem)

        // msgType 2 marks answer rows. The lambda is re-run on every call, so it sees rows that
        // are added while the answer streams.
        val answers = { activity.binding.recyclerview.mAdapter.items.filterIsInstance<ChatVm>().filter { it.message.msgType == 2 } }
        // singleOrNull is null when there is no answer row or more than one, so this waits for
        // exactly one answer whose stream has reached ChatEvent.Close.
        waitFor { answers().singleOrNull()?.currentEvent == ChatEvent.Close }
        assertEquals("Hello, I am your travel teacher.", answers().single().message.content)
        // The scene's recorder counts as started once StarrySky reports the AiLyzx scene type.
        waitFor { StarrySky.getSceneType() == SceneType.AiLyzx }
        // Pause, stop and destroy release the activity before tearDown stops the recorder and the
        // back end.
        controller.pause().stop().destroy()
    }

    @Test
    fun aQuestionTypedInTheSceneIsShownWithTheAnswerTheBackEndStreamsAndReopensFromTheHistory() {
        val controller = openScene()
        val activity = controller.get()
        val list = activity.binding.recyclerview
        val rows = { list.mAdapter.items.filterIsInstance<ChatVm>() }

        // The introduction must finish streaming before a question is typed.
        waitFor { rows().singleOrNull()?.currentEvent == ChatEvent.Close }
        waitFor { StarrySky.getSceneType() == SceneType.AiLyzx }

        val bar = activity.binding.aichatinputview.binding
        val input = bar.etAiChatSceneInputText
        input.setText("where is the station")
        // The keyboard's send action submits the first question.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // the next question, typed while the answer comes in, goes with the page's send button once it is ready
        input.setText("how far is it")
        val send = bar.ivAiChatSceneInput.mImageView
        waitFor { rows().size == 3 && rows()[2].currentEvent == ChatEvent.Close }

        // the introduction, the question, then its answer
        assertEquals("where is the station", rows()[1].problem)
        assertEquals(1, rows()[1].message.msgType)
        assertEquals("You asked: where is the station", rows()[2].message.content)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        // The button must be shown and enabled, so the click goes through a control the user can
        // actually reach.
        assertTrue(send.isShown && send.isEnabled)
        send.performClick()
        waitFor { rows().size == 5 && rows()[4].currentEvent == ChatEvent.Close }
        // Rows 3 and 4 are the second question and its answer, five rows in all.
        assertEquals("how far is it", rows()[3].problem)
        assertEquals("You asked: how far is it", rows()[4].message.content)
        // The input is empty after the second send, so the send button cleared the typed text.
        assertEquals("", input.text.toString())
        // the question's row shows it in its see-through bubble
        val ask = { list.findViewHolderForAdapterPosition(1)?.itemView as? ChatContentAskItemView }
        waitFor { ask()?.binding?.askTv?.text?.toString() == "where is the station" }
        // Position 1 is the first question's row; its background's default colour is compared as
        // an ARGB int.
        assertEquals(0x42000000, (ask()!!.binding.askTv.background as GradientDrawable).color!!.defaultColor)
        controller.pause().stop().destroy()

        // listed in the AI history, the conversation reopens the scene with its teacher, question and answer
        val history = Robolectric.buildActivity(AiHistoryActivity::class.java).setup()
        val listed = history.get().binding.activityAiHistoryRv
        waitFor { listed.mAdapter.items.any { it is HistoryItem } }
        // Measuring and laying the list out at 1080 by 1920 gives it a size, so it binds view
        // holders and the lookup below can return the row.
        listed.measure(0, 0)
        listed.layout(0, 0, 1080, 1920)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        // Other item types may come before the first HistoryItem, so the row is looked up by the
        // index of that item.
        val row = listed.findViewHolderForAdapterPosition(listed.mAdapter.items.indexOfFirst { it is HistoryItem })!!.itemView
        assertTrue(row.isShown && row.isEnabled)
        row.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Keeps only the started intent whose component is AiChatSceneActivity and passes over any
        // other intents.
        val opened = waitForStarted({ app.nextStartedActivity }) { it.component?.className == AiChatSceneActivity::class.java.name }
        val reopened = Robolectric.buildActivity(AiChatSceneActivity::class.java, opened).setup()
        // Reopened from the history, the title reads "Travel teacher" rather than the teacher's
        // "Travel English", while the agent type is still travel.
        assertEquals("Travel teacher", reopened.get().binding.titleTextview.text.toString())
        assertEquals("travel", reopened.get().mChatRequest.lastProblem)
        val shown = { reopened.get().binding.recyclerview.mAdapter.items.filterIsInstance<ChatVm>() }
        // The reopened scene must hold both the stored question and its answer.
        waitFor { shown().any { it.problem == "where is the station" } && shown().any { it.message.content == "You asked: where is the station" } }
        reopened.pause().stop().destroy()
        // The history screen stays alive while the reopened scene is checked and is destroyed
        // last.
        history.pause().stop().destroy()
    }
}
