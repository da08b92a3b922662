package com.galtavo.transaient.ui.language

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStandIn
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.transaient.R
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The language page: the scene's language groups from the back end are listed, a language picked in a group is
 * selected, and confirming returns it (result 100).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        startBackendForApp(backend)
    }

    /**
     * RecyclerView only creates view holders after measure and layout. A 1080×1920 box gives the
     * rows room, so findViewHolderForAdapterPosition returns them instead of null.
     */
    private fun layOut(list: RecyclerView) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
    }

    @Test
    fun aPickedLanguageIsReturned() {
        val intent = Intent(RuntimeEnvironment.getApplication(), LanguageActivity::class.java)
            .putExtra("type", "wbfy")
            .putExtra("scene", LanguageActivity.SCENE_TRANSLATE)
        val activity = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup().get()
        waitFor { activity.mAdapter.items.isNotEmpty() }
        // The groups arrive in back end order, indexed "C" then "E". The cast fails the test if an
        // item is not a SupportLanguageBean.
        assertEquals(listOf("C", "E"), activity.mAdapter.items.map { (it as SupportLanguageBean).pinyinIndex })

        // The rows drop a click within 200 ms of the last one (the clock starts near 0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        layOut(activity.binding.recyclerview)
        // Adapter position headerSize skips the header rows, so this is the first group, "C".
        val group = activity.binding.recyclerview.findViewHolderForAdapterPosition(activity.mAdapter.headerSize)!!
        // Each group row holds its own RecyclerView under the same id, which needs its own layout
        // pass.
        val languages = group.itemView.findViewById<RecyclerView>(R.id.recyclerview)!!
        layOut(languages)
        languages.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("zh", activity.mAdapter.selectedLanguage?.langCode)

        // Waits out the click throttle again, since the row was tapped less than 200 ms ago on the
        // looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        activity.binding.activityLanguageSure.performClick()
        assertEquals(100, shadowOf(activity).resultCode)
        // The "data" extra is the picked language as JSON, read back with the app's Gson.
        val picked = GsonHelper.gson.fromJson(shadowOf(activity).resultIntent.getStringExtra("data"), LanguageBean::class.java)
        assertEquals("zh", picked.langCode)
    }
}
