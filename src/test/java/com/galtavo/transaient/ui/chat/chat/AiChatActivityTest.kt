package com.galtavo.transaient.ui.chat.chat

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.chat.AiTeacherAgentSceneBean
import com.galtavo.entity.general.ChatSkill
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.proider.configuration.ConfigurationImpl
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBean
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm
import com.galtavo.transaient.proider.net.websockt.bean.Result
import com.galtavo.transaient.proider.net.websockt.bean.St
import com.galtavo.transaient.R
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.startRecorderForApp
import com.galtavo.transaient.stopRecorder
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm
import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.view.AiChatAudioSummaryItemView
import com.galtavo.transaient.ui.chat.chat.view.AiChatAudioSummaryView
import com.galtavo.transaient.ui.chat.chat.view.AiChatLanguageInputView
import com.galtavo.transaient.ui.chat.chat.view.ChatContentAnswerItemView
import com.galtavo.transaient.ui.chat.scene.AiChatSceneActivity
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog
import com.galtavo.transaient.ui.main.chat.SelectTeacherItemDialog
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import com.galtavo.string.R as StringR

/**
 * The AI chat screen (route ai_chat): a question typed in its input bar and sent goes to the page's chat
 * request, and the chat list shows it, then the answer bubble that the back-end streams back.
 */
@RunWith(RobolectricTestRunner::class)
// The app runs in night mode (App forces it): the page is opened in it, so AppCompat has no mode to switch.
@Config(application = Application::class, qualifiers = "night")
class AiChatActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        signInForApp(backend, PHONE)
        ServiceHub.user.init(app, null)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun aQuestionSentFromTheInputBarShowsTheAnswerBubble() {
        val controller = Robolectric.buildActivity(AiChatActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.baseFragment!!
        val input = activity.binding.aichatinputview
        assertSame(fragment.mChatRequest, input.mviDispatcher)

        input.binding.etAiChatInputText.setText("hello there")
        input.binding.etAiChatInputText.onEditorAction(EditorInfo.IME_ACTION_SEND)

        val list = fragment.binding.recyclerview
        val answer = { list.chatAdapter.items.filterIsInstance<ChatVm>().firstOrNull { it.message.msgType == 2 } }
        val deadline = System.currentTimeMillis() + 60_000
        while (answer()?.currentEvent !is ChatEvent.Close && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()

        // the sent question, then its answer
        assertEquals(2, list.chatAdapter.items.size)
        assertEquals("hello there", (list.chatAdapter.items[0] as ChatVm).problem)
        assertSame(list.chatAdapter.items[0], answer()!!.askChatVm)
        assertEquals("", input.binding.etAiChatInputText.text.toString())
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val bubble = list.findViewHolderForAdapterPosition(1)!!.itemView as ChatContentAnswerItemView
        assertEquals("You asked: hello there", bubble.binding.answerTv.text.toString())
        // the page leaves the app's listeners (keyboard, event bus, recorder) as it closes
        controller.pause().stop().destroy()
    }

    /**
     * With the account bound to the selvevio assistant, the title's role menu switches to it: its credits show
     * in the skill row, an answer spends one (the row then shows the balance that the back-end reports), and a
     * question without credits is refused with a toast, its answer ending in an error.
     */
    @Test
    fun theBoundAssistantAnswersForACreditAndRefusesWithoutOne() {
        runBlocking { ServiceHub.http.general().selvevioBind(backend.issueSelvevioBindKey()) }
        backend.grantSelvevioCredits(PHONE, 1)
        val controller = Robolectric.buildActivity(AiChatActivity::class.java).setup()
        val activity = controller.get()
        waitFor { activity.binding.aiChatRoleArrowIv.visibility == View.VISIBLE }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        activity.binding.aiChatRoleTitleRow.performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView!!
        menu.findViewById<View>(R.id.selvevio_role_item_selvevio)!!.performClick()
        val creditsShown = { activity.binding.aimodelview.skills.orEmpty().map { it.title }.lastOrNull().orEmpty() }
        waitFor { activity.mChatRequest.pageIndex == 2 && creditsShown().endsWith("1") }
        assertEquals(activity.getString(StringR.string.selvevio_name), activity.binding.aiChatRoleTitleTv.text.toString())

        val answer = ask(activity, "hello there")
        waitFor { answer()?.currentEvent is ChatEvent.Close }
        waitFor { activity.mChatRequest.conversationIndex == 0 && creditsShown().endsWith("0") }

        val refused = ask(activity, "once more")
        waitFor { refused()?.currentEvent is ChatEvent.Error }
        assertEquals(
            activity.getString(StringR.string.selvevio_credits_insufficient_toast),
            ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        )
        controller.pause().stop().destroy()
    }

    /** The skill row's AI teacher skill offers the back-end's teachers, and the one picked opens its scene by route. */
    @Test
    fun theTeacherSkillOpensThePickedTeachersScene() {
        RouteRegistry.registerRoutes()
        val controller = Robolectric.buildActivity(AiChatActivity::class.java).setup()
        val activity = controller.get()
        clickSkill(activity, 5)
        waitFor { ShadowDialog.getLatestDialog() is SelectTeacherItemDialog }
        val teachers = (ShadowDialog.getLatestDialog() as SelectTeacherItemDialog).dialogBinding.recyclerView
        waitFor { (teachers.adapter?.itemCount ?: 0) > 1 }
        teachers.measure(0, 0)
        teachers.layout(0, 0, 1080, 1920)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        teachers.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        val scene = waitForStarted({ app.nextStartedActivity }) { it.component?.className == AiChatSceneActivity::class.java.name }
        assertEquals("business", GsonHelper.gson.fromJson(scene.getStringExtra("data"), AiTeacherAgentSceneBean::class.java).agentType)
        controller.pause().stop().destroy()
    }

    /**
     * A picture picked in the gallery for the photo translation skill is uploaded to the back-end's storage
     * before it is asked about, and the answer names the file that arrived there, with its size.
     */
    @Test
    fun aPickedPictureIsUploadedBeforeTheChatAsksAboutIt() {
        ServiceHub.configuration = ConfigurationImpl() // as App sets it: the skill's title comes from the global configuration
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val controller = Robolectric.buildActivity(AiChatActivity::class.java).setup()
        val activity = controller.get()
        clickSkill(activity, 4)

        // no camera here: the skill opens the gallery at once
        val page = shadowOf(activity)
        val picker = waitForStarted({ page.nextStartedActivityForResult?.intent }) { it.action == Intent.ACTION_GET_CONTENT }
        page.receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        val items = { activity.baseFragment!!.binding.recyclerview.chatAdapter.items }
        val answer = { items().filterIsInstance<ChatVm>().firstOrNull { it.message.msgType == 2 } }
        waitFor { answer()?.currentEvent is ChatEvent.Close }
        val sent = items().filterIsInstance<ChatPictureFunVm>().single().data.single()
        val list = activity.baseFragment!!.binding.recyclerview
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val bubble = list.findViewHolderForAdapterPosition(items().indexOf(answer()!!))!!.itemView as ChatContentAnswerItemView
        assertEquals(
            "You asked: Photo translation with ${sent.fileItem.fileName} (${File(sent.path).length()} bytes)",
            bubble.binding.answerTv.text.toString()
        )
        controller.pause().stop().destroy()
    }

    /**
     * The audio summary skill, with the audio permission granted, shows its import tip; once that is closed the
     * picked audio file is uploaded to the back-end's storage before the chat asks about it.
     */
    @Test
    fun aPickedAudioFileIsUploadedBeforeTheChatAsksAboutIt() {
        val controller = askAboutAPickedAudioFile()
        val activity = controller.get()
        val items = { activity.baseFragment!!.binding.recyclerview.chatAdapter.items }
        val answer = { items().filterIsInstance<ChatVm>().firstOrNull { it.message.msgType == 2 } }
        val sent = items().filterIsInstance<ChatAudioSummaryFunVm>().single().data.single()
        assertEquals(ChatUploadState.Success, sent.mChatUploadState)
        val list = activity.baseFragment!!.binding.recyclerview
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val bubble = list.findViewHolderForAdapterPosition(items().indexOf(answer()!!))!!.itemView as ChatContentAnswerItemView
        assertEquals("You asked: Audio summary with ${sent.fileItem.fileName} (3000 bytes)", bubble.binding.answerTv.text.toString())
        controller.pause().stop().destroy()
    }

    /** The sent audio file's card in the chat shows the audio file icon. */
    @Test
    fun aSentAudioFilesCardShowsTheAudioIcon() {
        val controller = askAboutAPickedAudioFile()
        val list = controller.get().baseFragment!!.binding.recyclerview
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val position = list.chatAdapter.items.indexOfFirst { it is ChatAudioSummaryFunVm }
        val card = (list.findViewHolderForAdapterPosition(position)!!.itemView as AiChatAudioSummaryView)
            .binding.layoutChatRecyclerviewAudioSummaryLl.getChildAt(0) as AiChatAudioSummaryItemView
        assertEquals(R.drawable.icon_file_mp3, card.mIconView.background?.let { shadowOf(it).createdFromResId })
        controller.pause().stop().destroy()
    }

    /**
     * Opens the page with the audio permission granted, closes the audio summary skill's import tip and picks a
     * 3000-byte meeting.mp3; gives the page once the chat's answer about it has ended.
     */
    private fun askAboutAPickedAudioFile(): ActivityController<AiChatActivity> {
        ServiceHub.configuration = ConfigurationImpl()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "meeting.mp3").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val controller = Robolectric.buildActivity(AiChatActivity::class.java).setup()
        val activity = controller.get()
        clickSkill(activity, 1)

        waitFor { ShadowDialog.getLatestDialog() is ConfirmTipDialog }
        val tip = ShadowDialog.getLatestDialog() as ConfirmTipDialog
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        tip.binding.dialogTipConfirmStatePageTag.performClick()
        val page = shadowOf(activity)
        val picker = waitForStarted({ page.nextStartedActivityForResult?.intent }) { it.type == "audio/*" }
        page.receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        val answer = { activity.baseFragment!!.binding.recyclerview.chatAdapter.items.filterIsInstance<ChatVm>().firstOrNull { it.message.msgType == 2 } }
        waitFor { answer()?.currentEvent is ChatEvent.Close }
        return controller
    }

    /** The chat page in voice mode, its talk button held past the shortest recording and then let go with [release]. */
    private fun holdTheTalkButton(release: Int): Pair<ActivityController<AiChatActivity>, AiChatLanguageInputView> {
        startRecorderForApp()
        val controller = Robolectric.buildActivity(AiChatActivity::class.java).setup()
        val activity = controller.get()
        val input = activity.binding.aichatinputview.binding
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        input.ivAiChatMic.performClick() // to voice mode
        val talk = input.aiChatInputView
        fun touch(action: Int) = talk.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10f, 10f, 0))

        touch(MotionEvent.ACTION_DOWN)
        waitFor { talk.recordStartTime > 0 }
        Thread.sleep(1100) // past the shortest recording
        touch(release)
        return controller to talk
    }

    /** The talk button's recognised sentence: "What time is it". */
    private fun hearWhatTimeIsIt(talk: AiChatLanguageInputView) {
        val heard = AsrResultBean().apply { result = listOf(Result().apply { st = St().apply { sentence = "What time is it" } }) }
        talk.onStarryState(StarrySkyState.AsrLyzxResult(AsrResultBeanVm(heard).apply { content = "What time is it" }, true))
    }

    /**
     * In voice mode the talk button records while it is held; the sentence recognised after its release is sent as
     * the question, and its answer shows.
     */
    @Test
    fun aSentenceSpokenWhileTheTalkButtonIsHeldIsAskedOnRelease() {
        val (controller, talk) = holdTheTalkButton(MotionEvent.ACTION_UP)
        val activity = controller.get()
        waitFor { talk.awaitingPostRelease }
        hearWhatTimeIsIt(talk)

        val answer = { activity.baseFragment!!.binding.recyclerview.chatAdapter.items.filterIsInstance<ChatVm>().firstOrNull { it.message.msgType == 2 } }
        waitFor { answer()?.currentEvent is ChatEvent.Close }
        assertEquals("What time is it", answer()!!.askChatVm!!.problem)
        controller.pause().stop().destroy()
        stopRecorder()
    }

    /**
     * The system takes back the held talk button's touch (a parent starts to scroll, say): the recording is
     * discarded, and the sentence recognised meanwhile is not asked.
     */
    @Test
    fun aRecordingWhoseTouchTheSystemTakesBackIsNotAsked() {
        val (controller, talk) = holdTheTalkButton(MotionEvent.ACTION_CANCEL)
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        hearWhatTimeIsIt(talk)

        val asked = { activity.baseFragment!!.binding.recyclerview.chatAdapter.items.filterIsInstance<ChatVm>() }
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(emptyList<ChatVm>(), asked())
        controller.pause().stop().destroy()
        stopRecorder()
    }

    /** Sends [question] from the input bar; gives a look-up of its answer in the chat list. */
    private fun ask(activity: AiChatActivity, question: String): () -> ChatVm? {
        val input = activity.binding.aichatinputview
        input.binding.etAiChatInputText.setText(question)
        input.binding.etAiChatInputText.onEditorAction(EditorInfo.IME_ACTION_SEND)
        return {
            activity.baseFragment!!.binding.recyclerview.chatAdapter.items.filterIsInstance<ChatVm>()
                .firstOrNull { it.message.msgType == 2 && it.askChatVm?.problem == question }
        }
    }

    private companion object {
        const val PHONE = "13800000002"
    }

    /** Waits for the skill of [type] in the page's skill row and taps it, past the click throttle. */
    private fun clickSkill(activity: AiChatActivity, type: Int) {
        val skillRow = activity.binding.aimodelview
        val skill = { (0 until skillRow.childCount).map { skillRow.getChildAt(it) }.firstOrNull { (it.tag as? ChatSkill)?.type == type } }
        waitFor { skill() != null }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        skill()!!.performClick()
    }
}
