package com.galtavo.transaient.ui.chat.chat

import android.app.Application
import androidx.activity.ComponentActivity
import backend.BackendStandIn
import chat.note.AiChatUiState
import chat.note.ChatEventWrapper
import chat.note.ChatResponseAccumulator
import com.galtavo.entity.chat.MessageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.ui.chat.bean.ChatVm
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The AI chat: a question sent through the chat request opens a conversation and its answer streams back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class ChatRequestTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        ServiceHub.user.init(app, null)
        val phone = "13800000001"
        runBlocking { ServiceHub.http.login().sendSms(phone) }
        val token = runBlocking { ServiceHub.http.login().doLogin(phone, backend.codeFor(phone)) }
        ProviderApplicationInfo.setCurrentToken(token.getOrThrow().tokenValue)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun aQuestionOpensAConversationAndItsAnswerStreamsBack() {
        val owner = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val request = ChatRequest()
        val results = ArrayList<AiChatUiState>()
        request.output(owner) { results.add(it) }
        val question = ChatVm(MessageBean.create().also { it.msgType = 1; it.content = "hello there"; it.isEnd = true })
        question.problem = "hello there"

        request.input(ChatResponseAccumulator(question))
        val answer = { results.filterIsInstance<ChatResponseAccumulator>().lastOrNull { it.chatVm.askChatVm === question } }
        waitFor { answer()?.chatEvent is ChatEvent.Close }

        // the question is shown first, then the answer that points back at it
        assertSame(question, (results.first() as ChatResponseAccumulator).chatVm)
        assertEquals("You asked: hello there", answer()!!.accumulatedContent)
        assertFalse(request.aiConversationId.isNullOrEmpty())
        assertFalse(results.any { it is ChatEventWrapper && it.event is ChatEvent.Error })
    }
}
