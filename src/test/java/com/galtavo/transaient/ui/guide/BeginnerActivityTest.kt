/*
 * Launches BeginnerActivity with the phonetic translation scene's code in the "state" extra and
 * checks the guide it builds. It checks the page text, the guide view placed as the root layout's
 * first child, and a mode button that changes both the title and the selection. Confirming must
 * finish the activity with result code 11. It runs on a plain Application with only Utils
 * initialised.
 */
package com.galtavo.transaient.ui.guide

import android.app.Application
import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.string.R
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
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The beginner's guide job: the scene's guide shows, its modes switch the text, and confirm closes with 11. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BeginnerActivityTest {

    @Before
    fun setUp() {
        // Utils gets the Robolectric application before any activity is built in a test.
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun theTranslationGuideSwitchesModesAndConfirmCloses() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, BeginnerActivity::class.java).putExtra("state", SceneType.PhoneticTranslation.code)
        val activity = Robolectric.buildActivity(BeginnerActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.regarding_facetoface_translation_6bbd16), activity.binding.textView.text.toString())
        // The cast fails the test if this scene puts any view other than BeginnerYyfyView first in
        // the root layout.
        val guide = activity.binding.rootLayout.getChildAt(0) as BeginnerYyfyView
        assertEquals(app.getString(R.string.model_phone_earphone), guide.binding.tvTitle.text.toString())

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        guide.binding.tvLeftRightEarphone.performClick()
        // Picking the left and right earphone mode swaps the title and moves the selection away
        // from the phone earphone option.
        assertEquals(app.getString(R.string.model_left_right_earphone), guide.binding.tvTitle.text.toString())
        assertTrue(guide.binding.tvLeftRightEarphone.isSelected && !guide.binding.tvPhoneEarphone.isSelected)

        guide.binding.activityBegineerConfirmButton.performClick()
        assertTrue(activity.isFinishing)
        // The result code is read through the activity's shadow, since it is set just before
        // finishing.
        assertEquals(11, shadowOf(activity).resultCode)
    }
}
