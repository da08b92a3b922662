package com.galtavo.transaient.ui.words

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import backend.BackendStandIn
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The personal words page: words typed in the add dialog are listed, and the selected ones are deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PersonalWordsActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        signInForApp(backend, "13800000005")
        ServiceHub.user.init(app, null)
    }

    /** Runs the main looper until [condition] holds (or 20 s pass); also lets the 200 ms click throttles lapse. */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!condition() && System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun addedWordsAreListedAndSelectedOnesDeleted() {
        val activity = Robolectric.buildActivity(PersonalWordsActivity::class.java).setup().get()
        val binding = activity.binding
        // The click listeners drop a click within 200 ms of the last one (the clock starts near 0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

        binding.addBtn.performClick()
        waitFor { ShadowDialog.getLatestDialog() is WordEditDialog }
        val editDialog = ShadowDialog.getLatestDialog() as WordEditDialog
        editDialog.editText!!.setText(" alpha, beta ")
        // The panel's last row holds cancel, then confirm.
        val panel = editDialog.mSeekBarView.parent as ViewGroup
        ((panel.getChildAt(panel.childCount - 1) as ViewGroup).getChildAt(1) as View).performClick()
        waitFor { binding.flexInput.words.size == 2 }
        assertEquals(listOf("alpha", "beta"), binding.flexInput.words.map { it.word })

        // Edit, then select all, then delete and confirm.
        binding.textViewToolbarEdit.performClick()
        waitFor { binding.tvConfirm.visibility == View.VISIBLE }
        binding.textViewToolbarEdit.performClick()
        waitFor { binding.flexInput.selectWordList.size == 2 }
        binding.bottomDeleteBtnContainer.performClick()
        waitFor { ShadowDialog.getLatestDialog() is DeleteConfirmDialog }
        (ShadowDialog.getLatestDialog() as DeleteConfirmDialog).binding.dialogConfirmBtn.performClick()
        waitFor { binding.flexInput.words.isEmpty() }
        assertEquals(0, binding.flexInput.words.size)
    }
}
