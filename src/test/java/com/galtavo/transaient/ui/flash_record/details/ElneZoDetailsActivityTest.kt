package com.galtavo.transaient.ui.flash_record.details

import android.os.Looper
import android.widget.EditText
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.flash_record.details.adapter.FlashDetailTitleItemView
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoTitleBean
import com.galtavo.transaient.ui.flash_record.details.view.FlashDetailsItemView
import com.galtavo.transaient.waitFor
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.therouter.TheRouter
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
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/**
 * The flash_record_details job: a quick note opens by its route with the note as its data and shows its
 * title and text from the back end; a title typed in the title row is saved as the note's name when the
 * editing ends.
 */
@RunWith(RobolectricTestRunner::class)
class ElneZoDetailsActivityTest {
    private val backend = BackendStandIn()
    private val pages = OpenedPages()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startBackendForApp(backend)
        ServiceHub.user.init(app, null)
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        val phone = "13800000002"
        runBlocking { ServiceHub.http.login().sendSms(phone) }
        val token = runBlocking { ServiceHub.http.login().doLogin(phone, backend.codeFor(phone)) }
        ProviderApplicationInfo.setCurrentToken(token.getOrThrow().tokenValue)
    }

    @After
    fun tearDown() {
        pages.closeAll()
        ShadowLooper.idleMainLooper()
        backend.stop()
    }

    private fun openQuickNote(name: String, text: String): Pair<String, ElneZoDetailsActivity> {
        val id = runBlocking {
            val id = ServiceHub.http.note().saveElneZo("local-$name", "", "0", "0", "0", "1").getOrThrow()
            ServiceHub.http.note().saveElneZoTitle(id, name, text).getOrThrow()
            id
        }
        val note = NoteInfo(SceneType.ElneZo).apply {
            noteNetId = id
            noteName = name
        }
        ServiceHub.router.startLauncher(
            app,
            JumpConfig("transaient://com.dalsaria.earphone/flash_record_details").apply { addParameter("data", GsonHelper.gson.toJson(note)) }
        )
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ElneZoDetailsActivity::class.java.name, intent.component?.className)
        return id to pages.launch(Robolectric.buildActivity(ElneZoDetailsActivity::class.java, intent))
    }

    private fun ElneZoDetailsActivity.laidOutList() = binding.activityElneZoDeatilsRecyclerView.apply {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun aQuickNoteOpensByItsRouteAndShowsItsTitleAndText() {
        val (_, activity) = openQuickNote("Buy milk", "Milk, eggs and bread")

        waitFor { activity.binding.activityElneZoDeatilsRecyclerView.items.isNotEmpty() }
        val list = activity.laidOutList()
        val title = list.findViewHolderForAdapterPosition(0)!!.itemView as FlashDetailTitleItemView
        assertEquals("Buy milk", title.bind.itemContentTv.text.toString())
        val details = list.findViewHolderForAdapterPosition(1)!!.itemView as FlashDetailsItemView
        assertEquals("Milk, eggs and bread", details.binding.contentText.text.toString())
    }

    @Test
    fun aTitleTypedInTheTitleRowIsSavedAsTheNoteNameWhenTheEditingEnds() {
        val (id, activity) = openQuickNote("Buy milk", "Milk")
        waitFor { activity.binding.activityElneZoDeatilsRecyclerView.items.isNotEmpty() }

        val list = activity.binding.activityElneZoDeatilsRecyclerView
        // a throttled click takes no tap in its first 200 ms of uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.binding.labelContainer.performClick()
        ShadowLooper.idleMainLooper()
        activity.laidOutList()
        val field: EditText = (list.findViewHolderForAdapterPosition(0)!!.itemView as FlashDetailTitleItemView).bind.itemContent
        field.setText("Buy oat milk")
        assertEquals("Buy oat milk", (list.items[0] as ElneZoTitleBean).title)
        activity.onBackPressed()

        waitFor { runBlocking { ServiceHub.http.note().getNoteInfo(NoteInfo().apply { noteNetId = id }) }.getOrNull()?.noteName == "Buy oat milk" }
    }
}
