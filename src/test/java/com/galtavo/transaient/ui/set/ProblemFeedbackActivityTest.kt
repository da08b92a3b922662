package com.galtavo.transaient.ui.set

import android.app.Application
import backend.BackendStandIn
import com.galtavo.transaient.startBackendForApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The problem feedback job: the counter follows the text, and submit is enabled only while there is text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class ProblemFeedbackActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        startBackendForApp(backend)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun counterAndSubmitFollowTheText() {
        val activity = Robolectric.buildActivity(ProblemFeedbackActivity::class.java).setup().get()
        val binding = activity.binding
        assertEquals("0/1000", binding.textViewRemainingChars.text.toString())
        assertFalse(binding.itemViewLogoutLogout.isEnabled)

        binding.editTextFeedbackContent.setText("It drops out")
        assertEquals("12/1000", binding.textViewRemainingChars.text.toString())
        assertTrue(binding.itemViewLogoutLogout.isEnabled)

        binding.editTextFeedbackContent.setText("")
        assertFalse(binding.itemViewLogoutLogout.isEnabled)
    }

    /** A text at the limit can still be edited: the field stays enabled, so it can be shortened. */
    @Test
    fun aTextAtTheLimitCanStillBeShortened() {
        val activity = Robolectric.buildActivity(ProblemFeedbackActivity::class.java).setup().get()
        val field = activity.binding.editTextFeedbackContent
        field.setText("a".repeat(1000))
        assertEquals("1000/1000", activity.binding.textViewRemainingChars.text.toString())
        assertTrue(field.isEnabled)
    }
}
