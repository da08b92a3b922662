package com.galtavo.transaient.ui.search

import android.app.Application
import backend.BackendStandIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The note search: typing a word lists the notes whose name holds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        ServiceHub.user.init(app, null)
        val phone = "13800000002"
        runBlocking { ServiceHub.http.login().sendSms(phone) }
        val token = runBlocking { ServiceHub.http.login().doLogin(phone, backend.codeFor(phone)) }
        ProviderApplicationInfo.setCurrentToken(token.getOrThrow().tokenValue)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun typingAWordListsTheNotesNamedWithIt() {
        ServiceHub.getNote().saveNote(NoteInfo(SceneType.RecordingTranscription).apply {
            noteId = "local-w"; noteName = "Weekly meeting"
        }, "test")
        ServiceHub.getNote().saveNote(NoteInfo(SceneType.RecordingTranscription).apply {
            noteId = "local-b"; noteName = "Budget review"
        }, "test")

        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        activity.binding.acSearchInput.setText("Weekly")

        val list = activity.binding.acSearchList
        waitFor { list.searchResultAdapter.items.isNotEmpty() }
        assertEquals(listOf("Weekly meeting"), list.searchResultAdapter.items.map { (it as NoteInfo).noteName })
        assertEquals("Weekly", list.searchResultAdapter.keyWord)
    }
}
