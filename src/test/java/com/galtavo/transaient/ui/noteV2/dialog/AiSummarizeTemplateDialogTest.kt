/*
 * Opens the summary template picker through ActivityCompanion.show on a bare FragmentActivity,
 * then lays its window out at a fixed size so the template list binds its rows. The tests check
 * the listed templates, the default choice, the template handed to the callback on confirm, and
 * the refusal of a VIP card. Each test runs setUp first: the backend starts, then the user service
 * is initialised. tearDown dismisses any picker still shown, walks the activity back down its
 * lifecycle and stops the backend, in that order.
 */
package com.galtavo.transaient.ui.noteV2.dialog

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galtavo.transaient.R
import app.note.ui.ActivityCompanion
import backend.BackendStandIn
import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The offline note's summary template picker, as its summary steps open it (ActivityCompanion.show):
 * the back end's templates with the first one chosen; the confirm button hands the choice on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiSummarizeTemplateDialogTest {
    private val backend = BackendStandIn()
    /**
     * Null until open runs, so tearDown skips the activity when a test fails before opening it.
     */
    private var page: ActivityController<FragmentActivity>? = null

    @Before
    fun setUp() {
        startBackendForApp(backend)
        // A null user; the second test relies on this user having no VIP.
        ServiceHub.user.init(RuntimeEnvironment.getApplication(), null)
    }

    @After
    fun tearDown() {
        (ShadowDialog.getLatestDialog() as? AiSummarizeTemplateDialog)?.dismiss()
        // Each step is a safe call, so a test that never opened the page leaves nothing to tear
        // down.
        page?.pause()?.stop()?.destroy()
        backend.stop()
    }

    private fun open(picked: MutableList<AiSummarizeTemplateData>): AiSummarizeTemplateDialog {
        // setup() takes the activity through create, start and resume, so the picker is shown on a
        // live activity.
        page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Every template the picker hands on is appended, so a second hand-off would show up as a
        // longer list.
        ActivityCompanion.show(page!!.get(), null) { picked.add(it) }
        // The dialog is not shown at once, so this polls until it is the latest dialog.
        waitFor { ShadowDialog.getLatestDialog() is AiSummarizeTemplateDialog }
        val dialog = ShadowDialog.getLatestDialog() as AiSummarizeTemplateDialog
        val list = dialog.window!!.decorView
        // Without an exact measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The cards drop a click within 200 ms of the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return dialog
    }

    private fun latestToast() =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun theBackEndsTemplatesAreOfferedAndTheConfirmedOneGoesToTheCaller() {
        val picked = mutableListOf<AiSummarizeTemplateData>()
        val dialog = open(picked)
        assertEquals(2, dialog.findViewById<RecyclerView>(R.id.dialog_ai_summarize_template_rv)!!.adapter!!.itemCount)
        // With nothing tapped, the first template is the one already chosen.
        assertEquals("general", dialog.selectedTemplate!!.id)

        dialog.findViewById<View>(R.id.dialog_ai_summarize_btn)!!.performClick()
        // Idling runs the main-thread work the click posted, here the callback and the dismiss.
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one hand-off, carrying the default template.
        assertEquals(listOf("general"), picked.map { it.id })
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun aVipTemplateIsRefusedToAUserWithoutVip() {
        val dialog = open(mutableListOf())
        // Position 1 is the second template's card; it exists only because open laid the list out.
        val vipCard = dialog.findViewById<RecyclerView>(R.id.dialog_ai_summarize_template_rv)!!.findViewHolderForAdapterPosition(1)!!.itemView

        vipCard.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        waitFor { latestToast() == RuntimeEnvironment.getApplication().getString(R.string.vip_tips) }
        // The refused tap leaves the earlier choice in place.
        assertEquals("general", dialog.selectedTemplate!!.id)
    }
}
