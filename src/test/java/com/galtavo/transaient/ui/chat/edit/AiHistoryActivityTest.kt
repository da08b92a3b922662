/*
 * Tests the AI history page against the in-process back-end. Conversations are created and
 * answered straight through ServiceHub's chat client by ask. The page is then opened either
 * through the router from the main screen or built directly with Robolectric. Pages launched
 * through OpenedPages are closed in tearDown before the back-end stops; controllers a test builds
 * itself are wound down by that test. signIn keeps the issued token so a test can swap in a lapsed
 * one and restore it. Each tap is preceded by advancing the system clock a second, past the click
 * throttle.
 */
package com.galtavo.transaient.ui.chat.edit

import android.os.Looper
import app.router.RouteRegistry
import app.ui.click.ErrorLayoutState
import backend.BackendStandIn
import com.galtavo.entity.chat.GroupTitleItem
import com.galtavo.entity.chat.HistoryItem
import com.galtavo.transaient.AtmosphereConstant
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import com.galtavo.transaient.ui.chat.scene.AiChatSceneActivity
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import com.galtavo.transaient.startAppSignedIn

/**
 * The AI history screen (route ai_history): the conversations asked so far show under their day, newest
 * first, and select-all then delete removes them on the back end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night")
class AiHistoryActivityTest {
    private val backend = BackendStandIn()
    private val pages = OpenedPages()
    /**
     * Set only by signIn; a test that never signs in this way must not read it, or lateinit
     * throws.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        startBackendForApp(backend)
    }

    @After
    fun tearDown() {
        // Pages close while the back-end is still up, so nothing they do on the way down meets a
        // stopped server.
        pages.closeAll()
        backend.stop()
    }

    private fun signIn() {
        token = signInForApp(backend, "13800000003")
        ServiceHub.user.init(RuntimeEnvironment.getApplication(), null)
    }

    /**
     * Opens a conversation and waits for its answer to end in Close or Error. first() stops
     * collecting at that event, and withTimeout throws if neither comes within 60 s. It returns
     * the conversation's id so a test can match what the page opens.
     */
    private fun ask(question: String): String = runBlocking {
        val id = ServiceHub.http.chat().createConversation(0).getOrThrow()!!.conversationId
        withTimeout(60_000) {
            ServiceHub.http.chat().chat(question, 0, conversationId = id).first { it is ChatEvent.Close || it is ChatEvent.Error }
        }
        id
    }

    /** The app's start and the sign-in page, then the history from the main screen: select-all counts the conversations on delete. */
    @Test
    fun theAskedConversationsShowAndSelectAllDeletesThem() {
        // Goes through the app's start and the sign-in page, giving the main screen used to launch
        // the router from.
        val main = pages.startAppSignedIn(backend, "13800000003")
        val next = { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

        // The questions are asked in this order so that, newest first, the second one is listed on
        // top.
        ask("first question")
        ask("second question")
        ServiceHub.router.startLauncher(main, AtmosphereConstant.Router.ROUTER_AI_HISTORY)
        // The page is built from the intent the router actually started, so the route's extras
        // reach it.
        val activity = pages.launch(Robolectric.buildActivity(AiHistoryActivity::class.java,
            waitForStarted(next) { it.component?.className == AiHistoryActivity::class.java.name }))
        val adapter = activity.binding.activityAiHistoryRv.mAdapter
        // Three items: the day's group title, then one entry per conversation.
        waitFor { adapter.items.size == 3 }
        assertEquals("Today", (adapter.items[0] as GroupTitleItem).title)
        assertEquals(listOf("second question", "first question"), adapter.items.drop(1).map { (it as HistoryItem).bean.title })

        // edit, select all (the delete button counts them), deselect all, select all again, then delete and confirm
        val edit = activity.binding.activityAiHistoryEditTv
        val delete = activity.binding.bottomNavigation.deleteHomeBottomNavigationItemView!!
        // The first tap enters edit mode, showing "Select all" and a plain "Delete". Each later
        // tap toggles: select all gives "Deselect all" and "Delete (2)", and deselecting reverses
        // it. After the fourth tap both conversations are selected for the delete.
        for (label in listOf("Select all", "Deselect all", "Select all", "Deselect all")) {
            // performClick alone fires on a hidden view, so the test checks that the edit button
            // is one a user could tap.
            assertTrue(edit.isShown && edit.isEnabled)
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
            edit.performClick()
            // Idles the main looper so the label and the delete count update before they are read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(label, edit.text.toString())
            assertEquals(if (label == "Select all") "Delete" else "Delete (2)", delete.textView.text.toString())
        }
        assertTrue(delete.isShown && delete.isEnabled)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        delete.performClick()
        waitFor { ShadowDialog.getLatestDialog() is DeleteConfirmDialog }
        val confirm = (ShadowDialog.getLatestDialog() as DeleteConfirmDialog).binding.dialogConfirmBtn
        assertTrue(confirm.isShown && confirm.isEnabled)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        confirm.performClick()
        // Only the conversation entries are required to go; the day's title is not checked.
        waitFor { adapter.items.none { it is HistoryItem } }
        // Confirms the deletion on the back-end too: the history's first page comes back empty.
        assertEquals(0, runBlocking { ServiceHub.http.chat().aiHistory(1).getOrThrow().size })
    }

    /** With the sign-in lapsed the back end refuses the history: the error page shows, and its retry, once signed in again, lists the conversations. */
    @Test
    fun theErrorPagesRetryLoadsTheHistoryAgain() {
        signIn()
        ask("first question")
        // The token is swapped after signIn and ask so that only the page's own history request is
        // refused.
        ProviderApplicationInfo.setCurrentToken("lapsed")
        val controller = Robolectric.buildActivity(AiHistoryActivity::class.java).setup()
        val activity = controller.get()
        val states = activity.currentPageState!!.layout
        // Polls until the page's state layout has switched to the error state.
        waitFor { states.currentCallback == ErrorLayoutState::class.java }

        // The valid token goes back before the retry, so the reload succeeds.
        ProviderApplicationInfo.setCurrentToken(token)
        (states.getChildAt(1) as ErrorLayout).performClick()
        // Two items: the day's title and the single conversation.
        waitFor { activity.binding.activityAiHistoryRv.mAdapter.items.size == 2 }
        controller.pause().stop().destroy()
    }

    /** A tapped conversation opens the AI chat on it, which shows its question and answer again. */
    @Test
    fun aTappedConversationReopensWithItsQuestionAndAnswer() {
        // The routes are registered so the tap on an entry can resolve to the chat activity.
        RouteRegistry.registerRoutes()
        signIn()
        val id = ask("first question")
        val controller = Robolectric.buildActivity(AiHistoryActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.binding.activityAiHistoryRv
        waitFor { list.mAdapter.items.size == 2 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        val opened = waitForStarted({ app.nextStartedActivity }) { it.component?.className == AiChatActivity::class.java.name }
        assertEquals(id, opened.getStringExtra("conversationId"))
        // The chat is built from the started intent, so it opens on the tapped conversation's id.
        val chat = Robolectric.buildActivity(AiChatActivity::class.java, opened).setup()
        val shown = { chat.get().baseFragment!!.binding.recyclerview.chatAdapter.items.filterIsInstance<ChatVm>() }
        // The reopened chat loads both the question and its answer from the back-end.
        waitFor { shown().size == 2 }
        assertEquals("first question", shown()[0].problem)
        assertEquals("You asked: first question", shown()[1].message.content)
        chat.pause().stop().destroy()
        controller.pause().stop().destroy()
    }

    /** A tapped teacher conversation opens its AI scene, though the history page, once finishing, is destroyed at once. */
    @Test
    fun aTappedTeacherConversationOpensItsSceneAsItsPageCloses() {
        RouteRegistry.registerRoutes()
        signIn()
        // Opened with type 2 and sub type travel, a conversation that the history opens in the AI
        // scene, as the check below expects.
        val id = runBlocking { ServiceHub.http.chat().createConversation(2, conversationSubType = "travel").getOrThrow()!!.conversationId }
        runBlocking { withTimeout(60_000) { ServiceHub.http.chat().chat("where is the station", 0, conversationId = id).first { it is ChatEvent.Close || it is ChatEvent.Error } } }
        val controller = Robolectric.buildActivity(AiHistoryActivity::class.java).setup()
        val list = controller.get().binding.activityAiHistoryRv
        waitFor { list.mAdapter.items.size == 2 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        if (controller.get().isFinishing) controller.pause().stop().destroy() // as the system destroys a finished page

        val app = shadowOf(RuntimeEnvironment.getApplication())
        val opened = waitForStarted({ app.nextStartedActivity }) { it.component?.className == AiChatSceneActivity::class.java.name }
        assertEquals(id, opened.getStringExtra("conversationId"))
        // Winds the page down only if the earlier step has not already destroyed it.
        if (!controller.get().isDestroyed) controller.pause().stop().destroy()
    }
}
