/*
 * Opens TimbreActivity against BackendStandIn and waits for the two voice languages. It then opens
 * the English language's TimbreLanguageDialog by tapping the row's container and picks the second
 * voice in it. Every tap goes through clickRow, which waits past the rows' throttle, lays the list
 * out so the row is bound, clicks the row or one of its child views, and then idles the looper so
 * the click's work runs. The pick is checked both on the dialog and in the cache, keyed by the
 * language's voice code.
 */
package com.galtavo.transaient.ui.set.timbre

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.set.timbre.dialog.TimbreLanguageDialog
import com.galtavo.transaient.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The timbre screen: the languages with voices are listed, and a voice picked in a language's dialog is kept for it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimbreActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        startBackendForApp(backend)
    }

    /**
     * When id is 0 the whole row is clicked; any other value names a child view inside the row.
     */
    private fun clickRow(list: RecyclerView, position: Int, id: Int = 0) {
        // The rows' click listeners drop a click within 200 ms of the last one (the clock starts near 0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // Measuring and laying out the list binds its rows, so a view holder exists at the
        // position.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == 0) row else row.findViewById<View>(id)!!).performClick()
        // Running the posted work lets the dialog show or the selection apply before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aVoicePickedForALanguageIsKept() {
        val activity = Robolectric.buildActivity(TimbreActivity::class.java).setup().get()
        waitFor { activity.multiTypeAdapter.items.isNotEmpty() }
        assertEquals(listOf("English", "Chinese"), activity.multiTypeAdapter.items.map { (it as LanguageBean).langCn })

        clickRow(activity.binding.activityTimbreRecyclerView, 0, R.id.item_timbre_language_container)
        val dialog = ShadowDialog.getLatestDialog() as TimbreLanguageDialog
        assertEquals("en-US", dialog.language.voiceLangCode)
        // The dialog loads its voices after it opens, so the test waits until both are there.
        waitFor { dialog.multiTypeAdapter.items.size == 2 }

        clickRow(dialog.binding.dialogLanguageRecyclerView, 1)
        assertEquals("en-US-male", dialog.selectedLanguage?.voiceCode)
        // The cache keeps the pick under en-US, so it lasts beyond the dialog.
        assertEquals("en-US-male", ServiceHub.getCacheInterface().getVoiceLangCodeTimbres("en-US")?.voiceCode)
    }
}
