/*
 * Builds TestDataActivity, taps the first button of its root menu and reads back from ServiceHub's
 * note store what that tap saved. Setup installs the cache first and then initialises
 * ServiceHub.user, both before the screen is built.
 */
package com.galtavo.transaient.ui.test

import android.app.Application
import android.widget.LinearLayout
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The test-data screen: its first button stores a sample dialogue-translation note of ten items. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TestDataActivityTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        ServiceHub.user.init(app, null)
    }

    @Test
    fun theFirstButtonStoresADialogueNote() {
        val activity = Robolectric.buildActivity(TestDataActivity::class.java).setup().get()
        // The menu is found by position, not by id: the first child of the content view must be a
        // LinearLayout, and its first child must be the sample-note button.
        val menu = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        menu.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()

        // Exactly one note matches the keyword. Loading it again by its id must give ten items,
        // each with a role from 0 to 2.
        val notes = ServiceHub.getNote().queryNoteByKeyWord("对话翻译")
        assertEquals(1, notes.size)
        val stored = ServiceHub.getNote().queryNote(notes[0].noteId)!!
        assertEquals(10, stored.noteInfoItemDetails.size)
        assertTrue(stored.noteInfoItemDetails.all { it.role in 0..2 })
    }
}
