package com.galtavo.transaient.ui.flash_record.home

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.transaient.R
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The quick-note tab: the user's saved quick notes show as cards, newest first, under their names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElneZoHomeFragmentTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        ServiceHub.user.init(app, null)
        val phone = "13800000000"
        runBlocking { ServiceHub.http.login().sendSms(phone) }
        val token = runBlocking { ServiceHub.http.login().doLogin(phone, backend.codeFor(phone)) }
        ProviderApplicationInfo.setCurrentToken(token.getOrThrow().tokenValue)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    private fun saveQuickNote(name: String) = runBlocking {
        val id = ServiceHub.http.note().saveElneZo("local-$name", "", "0", "0", "0", "1").getOrThrow()
        ServiceHub.http.note().saveElneZoTitle(id, name).getOrThrow()
    }

    @Test
    fun theTabShowsTheSavedQuickNotes() {
        saveQuickNote("Buy milk")
        saveQuickNote("Call the plumber")

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ElneZoHomeFragment().apply { resultHolder = { NoteTabType.QuickNoteTabType } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val list = fragment.binding.recyclerview
        waitFor { list.items.size >= 2 }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Call the plumber", "Buy milk"), list.items.map { it.noteInfo.noteName })
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Call the plumber", card.findViewById<TextView>(R.id.layout_flash_record_item_title)!!.text.toString())
    }
}
