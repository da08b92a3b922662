/*
 * Builds AgreementActivity and reads the spanned text of its agreement view. Each ClickableSpan
 * there must be an AgreementClickableSpan, and sorted by spanType they pair 0 with "User
 * Agreement" and 1 with "Privacy Policy", the text each span covers. After the system clock moves
 * past the click throttle, pressing Agree must finish the activity with result code 100 and
 * agreed=true in the result intent.
 */
package com.galtavo.transaient.ui.welcome

import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import app.ui.login.AgreementClickableSpan
import com.blankj.utilcode.util.Utils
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

/** The agreement job: both agreement phrases link, and Agree answers agreed=true. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class AgreementActivityTest {
    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun linksBothAgreementsAndAnswersAgreed() {
        val activity = Robolectric.buildActivity(AgreementActivity::class.java).setup().get()

        val text = activity.binding.tvAgreement.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
            .map { (it as AgreementClickableSpan).spanType to text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() }
        // Sorting by spanType keeps the check independent of the order in which getSpans returns
        // the spans.
        assertEquals(listOf(0 to "User Agreement", 1 to "Privacy Policy"), spans.sortedBy { it.first })

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.activityAgreementAgree.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(100, shadowOf(activity).resultCode) // the code RouterResultCallback takes as agreed
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("agreed", false))
    }
}
