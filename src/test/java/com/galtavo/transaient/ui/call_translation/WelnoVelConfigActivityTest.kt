/*
 * Runs the call translation set-up page under Robolectric against the in-process back-end that
 * setUp wires into the app, with English to Chinese saved as the call's pair beforehand. The test
 * reads both language labels, opens the voice language dialog from the first label, waits for the
 * online list to load, taps its second entry and confirms. It then checks that the cache and both
 * labels hold the swapped pair. tearDown winds the page down only if the test got as far as
 * building it.
 */
package com.galtavo.transaient.ui.call_translation

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.player.createChineseLanguage
import app.player.createEnglishLanguage
import backend.BackendStandIn
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.language.OnlineContentFragment
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.VoiceLanguageDialog
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/** The call translation's set-up page: the call's language pair, changed through the voice language dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WelnoVelConfigActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own back-end.
     */
    private val backend = BackendStandIn()
    /**
     * Null until the test builds the page, so tearDown can skip the wind-down when a test fails
     * earlier.
     */
    private var page: ActivityController<WelnoVelConfigActivity>? = null

    @Before
    fun setUp() {
        startBackendForApp(backend)
        ServiceHub.general.init(Utils.getApp())
    }

    @After
    fun tearDown() {
        page?.pause()?.stop()?.destroy()
    }

    @Test
    fun theOwnLanguagePickedInTheDialogBecomesTheCallsPair() {
        // The pair is saved before the page is built because the page reads it while being set up,
        // as the label checks below show.
        val cache = ServiceHub.getCacheInterface()
        cache.saveFromLanguageWelnoVel(createEnglishLanguage())
        cache.saveToLanguageWelnoVel(createChineseLanguage())
        page = Robolectric.buildActivity(WelnoVelConfigActivity::class.java).setup()
        val activity = page!!.get()
        // The test expects d to show the from language and h the to language.
        val select = activity.binding.activityWelnoVelLanguageSelect.binding
        assertEquals(createEnglishLanguage().langCn, select.d.text.toString())
        assertEquals(createChineseLanguage().langCn, select.h.text.toString())
        // The click listeners drop a click within 200 ms of the last one (the clock starts near 0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        select.d.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("WelnoVelConfig_VoiceLanguageDialog") as VoiceLanguageDialog
        val content = dialog.currentFragment as OnlineContentFragment
        // The dialog's list fills asynchronously from the back-end; the test polls until its two
        // entries are in.
        waitFor { content.adapter.items.size == 2 }
        val list: RecyclerView = content.binding.dialogLanguageRecyclerView
        // Robolectric lays nothing out on its own, so the list is measured and laid out to
        // 1080x1920 so that view holders exist for the positions looked up below.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Lets another 300 ms pass since the click on d, so the throttle does not drop the next
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // Picks the second entry as the own language: with en to zh saved, choosing zh makes the
        // pair zh to en, as the checks below expect.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        content.binding.dialogLanguageConfirmButton.performClick()
        // Idles the main looper so the confirm's effects reach the cache and the labels before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("zh", cache.getFromLanguageWelnoVel().langCode)
        assertEquals("en", cache.getToLanguageWelnoVel().langCode)
        assertEquals(createChineseLanguage().langCn, select.d.text.toString())
        assertEquals(createEnglishLanguage().langCn, select.h.text.toString())
    }
}
