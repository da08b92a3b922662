/*
 * Exercises ChatRequest on its own, without the chat page. A bare ComponentActivity serves as the
 * lifecycle owner for output, and every AiChatUiState it emits is collected into a list that the
 * assertions read. The first test feeds a question through input and polls until the answer
 * pointing back at it reaches Close. The second uploads a note's file through noteHandler and then
 * asks two note questions through RequestAgainEvent. One question's file went through the upload;
 * the other's id was set by hand. setUp signs a phone number in and initialises the user service
 * before any request is made.
 */
package com.galtavo.transaient.ui.chat.chat

import android.app.Application
import androidx.activity.ComponentActivity
import backend.BackendStandIn
import chat.note.AiChatUiState
import chat.note.ChatEventWrapper
import chat.note.ChatResponseAccumulator
import chat.note.RequestAgainEvent
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.chat.MessageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.bean.NoteInfoItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The AI chat: a question sent through the chat request opens a conversation and its answer streams back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class ChatRequestTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        signInForApp(backend, "13800000001")
        ServiceHub.user.init(app, null)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun aQuestionOpensAConversationAndItsAnswerStreamsBack() {
        // Built through setup() so the owner's lifecycle is already running when it is handed to
        // output.
        val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val request = ChatRequest()
        val results = ArrayList<AiChatUiState>()
        // The collector is registered before any input, so the first emission (the question
        // itself) lands at the head of results.
        request.output(owner) { results.add(it) }
        // msgType 1 marks the question; the answers these tests look for carry msgType 2.
        val question = ChatVm(MessageBean.create().also { it.msgType = 1; it.content = "hello there"; it.isEnd = true })
        question.problem = "hello there"

        request.input(ChatResponseAccumulator(question))
        // Several accumulators may point at the same question while the answer streams, so the
        // latest matching one is read each time the check runs.
        val answer = { results.filterIsInstance<ChatResponseAccumulator>().lastOrNull { it.chatVm.askChatVm === question } }
        waitFor { answer()?.chatEvent is ChatEvent.Close }

        // the question is shown first, then the answer that points back at it
        assertSame(question, (results.first() as ChatResponseAccumulator).chatVm)
        // The back-end answers by echoing the question after "You asked: ".
        assertEquals("You asked: hello there", answer()!!.accumulatedContent)
        // The request keeps the id of the conversation it opened for the question.
        assertFalse(request.aiConversationId.isNullOrEmpty())
        assertFalse(results.any { it is ChatEventWrapper && it.event is ChatEvent.Error })
    }

    /**
     * A notes question goes out once the AI has taken its files: a note's file uploaded for it (to storage, then
     * handed to the AI by its download address and MD5) is reported taken, and the answer names it; a file the AI
     * never took ends its question in an error, and the file loses its id.
     */
    @Test
    fun aNotesQuestionIsSentOnlyOnceTheAiHasTakenItsFiles() {
        val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val request = ChatRequest()
        val results = ArrayList<AiChatUiState>()
        request.output(owner) { results.add(it) }
        // The file's length on disk goes into the expected answer, so its content only needs to be
        // fixed and non-empty.
        val exported = File(RuntimeEnvironment.getApplication().cacheDir, "minutes.md").apply { writeText("# Minutes\nShip on Friday") }
        val taken = NoteInfoItem(recording(), exported.path)
        val summarise = ChatNoteFunVm(MessageBean.create(), listOf(taken)).also { it.problem = "Summarise" }
        // The upload runs to completion before its state is checked, so the first question can
        // rely on the file being taken.
        runBlocking { request.noteHandler.uploadFile(exported.path, 0, summarise, taken) }
        assertTrue(taken.mChatUploadState is ChatUploadState.Success)
        // This file has an empty path, and its id and Success state are set by hand. It looks
        // uploaded though the back-end never took it, which is what makes its question end in an
        // error.
        val lost = NoteInfoItem(recording(), "").also { it.fileItem.fileId = "file-0"; it.mChatUploadState = ChatUploadState.Success }
        val compare = ChatNoteFunVm(MessageBean.create(), listOf(lost)).also { it.problem = "Compare" }
        // Both questions produce accumulators in the same list, so a match needs the question's
        // text and the event it ended with.
        val answerTo = { problem: String, event: ChatEvent ->
            results.filterIsInstance<ChatResponseAccumulator>().lastOrNull { it.chatVm.askChatVm?.problem == problem && it.chatEvent == event }
        }

        // The answer's ChatVm points back at the note question through askChatVm, which is what
        // answerTo matches on.
        request.input(RequestAgainEvent(1, 2, ChatVm(MessageBean.create()).also { it.askChatVm = summarise }))
        waitFor { answerTo("Summarise", ChatEvent.Close) != null }
        // For example, the 24-byte markdown file gives "You asked: Summarise with minutes.md (24
        // bytes)".
        assertEquals("You asked: Summarise with minutes.md (${exported.length()} bytes)", answerTo("Summarise", ChatEvent.Close)!!.accumulatedContent)

        request.input(RequestAgainEvent(1, 2, ChatVm(MessageBean.create()).also { it.askChatVm = compare }))
        waitFor { answerTo("Compare", ChatEvent.Error) != null }
        // The failed question leaves the file with an empty id, so it no longer counts as taken.
        assertEquals("", lost.fileItem.fileId)
    }

    /**
     * Each call builds a new NoteInfo, so the two note items share no state.
     */
    private fun recording() = NoteInfo(SceneType.RecordingTranscription).also { it.longTime = "60000" }
}
