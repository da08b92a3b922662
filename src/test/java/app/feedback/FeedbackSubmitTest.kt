package app.feedback

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.BackendStandIn
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.dialog.EditInfoDialog
import com.galtavo.transaient.ui.set.ProblemFeedbackActivity
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The problem feedback page's submit: the text and the e-mail typed in its row's dialog go to the back end, and the page then shows that it was submitted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackSubmitTest {
    private val backend = BackendStandIn()

    @After
    fun tearDown() {
        backend.stop()
    }

    /**
     * Walks the view tree depth first, collecting the text of each shown TextView. A hidden view
     * hides its whole subtree, and EditTexts count because they are TextViews.
     */
    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun submittedFeedbackShowsTheSubmittedPage() {
        startBackendForApp(backend)
        signInForApp(backend, "13800000091")
        ServiceHub.user.init(RuntimeEnvironment.getApplication(), null)

        val page = Robolectric.buildActivity(ProblemFeedbackActivity::class.java).setup()
        val activity = page.get()
        activity.binding.editTextFeedbackContent.setText("It drops out")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        // the e-mail row's dialog: its confirm is enabled once an address is typed
        activity.binding.itemViewEmailAddress.performClick()
        // The latest dialog is taken to be the one the e-mail row just opened.
        val email = ShadowDialog.getLatestDialog() as EditInfoDialog
        email.findViewById<EditText>(R.id.dialog_rename_input)!!.setText("ann@mail.example")
        val confirm = email.findViewById<View>(R.id.dialog_rename_confirm_btn)!!
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        // Confirming writes the typed address back into the row.
        assertEquals("ann@mail.example", activity.binding.itemViewEmailAddress.optionTv!!.text.toString())
        assertTrue(activity.binding.itemViewLogoutLogout.isEnabled)
        activity.binding.itemViewLogoutLogout.performClick()
        // The submit has to reach the back end before the text can show, so the page is polled.
        waitFor { "Your feedback has been submitted" in shownTexts(activity.window.decorView) }
        // The controller takes the activity through the end of its life.
        page.pause().stop().destroy()
    }
}
