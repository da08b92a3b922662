package com.galtavo.transaient.ui.flash_record.details

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import android.widget.EditText
import app.popup.keyboard.KeyboardHeightListener
import app.popup.keyboard.KeyboardObserver
import app.popup.keyboard.PopupHost
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoImageView
import com.galtavo.transaient.ui.flash_record.preview.PreviewImageViewActivity
import com.galtavo.transaient.ui.flash_record.details.adapter.ElneZoDetailsAdapter
import com.galtavo.transaient.ui.flash_record.details.adapter.FlashDetailTitleItemView
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoNextBean
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoTitleBean
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoTranslateBean
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoEditStatusBArToolbar
import com.galtavo.transaient.ui.flash_record.details.view.FlashDetailsItemView
import com.galtavo.transaient.ui.language.LanguageActivity
import com.galtavo.transaient.ui.note.view.NoteTextView
import com.galtavo.transaient.ui.noteV2.overview.view.ToDoSummarizeItemView
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.therouter.TheRouter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The flash_record_details job: a quick note opens by its route with the note as its data and shows its
 * title and text from the back end; a title typed in the title row is saved as the note's name when the
 * editing ends; the text tapped opens the edit page with it, and a confirmed edit is saved as the note's text.
 * Its image row shows the note's pictures, and one tapped opens its preview; its play row plays the note's recording.
 * The footer's to-do button shows the to-dos that the back end makes from the text in a to-do row, and a to-do's
 * edit icon saves them with a toast that says so; its translate
 * button opens the language page, and the language chosen there translates the note into a translation row.
 */
@RunWith(RobolectricTestRunner::class)
class ElneZoDetailsActivityTest {
    private val backend = BackendStandIn()
    /**
     * Every activity started through `pages.launch` is recorded here so that `tearDown` can close
     * it.
     */
    private val pages = OpenedPages()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The back end is started first, and sign-in and `ServiceHub.user.init` come after it; routes
     * are registered before any test starts a page by route.
     */
    @Before
    fun setUp() {
        startBackendForApp(backend)
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        signInForApp(backend, "13800000002")
        ServiceHub.user.init(app, null)
    }

    @After
    fun tearDown() {
        // Pages close first, and the main looper is then idled so that work posted by their
        // teardown runs while the back end still answers.
        pages.closeAll()
        ShadowLooper.idleMainLooper()
        backend.stop()
    }

    /**
     * Creates the note with the local id `local-<name>` and the given audio key, sets its title
     * and text, and adds each image key in order; it returns the back end's id with the launched
     * page. With no images and no audio, only the first two calls carry data.
     */
    private fun openQuickNote(name: String, text: String, images: List<String> = emptyList(), audio: String = ""): Pair<String, ElneZoDetailsActivity> {
        val id = runBlocking {
            val id = ServiceHub.http.note().saveElneZo("local-$name", audio, "0", "0", "0", "1").getOrThrow()
            ServiceHub.http.note().saveElneZoTitle(id, name, text).getOrThrow()
            images.forEach { ServiceHub.http.note().saveElneZoImage(id, it).getOrThrow() }
            id
        }
        // Only the net id and the name are filled in; this object, as JSON, is the route's `data`
        // parameter that the page reads.
        val note = NoteInfo(SceneType.ElneZo).apply {
            noteNetId = id
            noteName = name
        }
        ServiceHub.router.startLauncher(
            app,
            JumpConfig("transaient://com.dalsaria.earphone/flash_record_details").apply { addParameter("data", GsonHelper.gson.toJson(note)) }
        )
        // The router's start is queued on the main looper, so the started intent can be read only
        // after idling.
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ElneZoDetailsActivity::class.java.name, intent.component?.className)
        // The activity is built from the router's own intent, so it sees exactly the extras that
        // the route produced.
        val activity = pages.launch(Robolectric.buildActivity(ElneZoDetailsActivity::class.java, intent))
        // An empty item list means the page has not yet loaded the note from the back end.
        waitFor { activity.binding.activityElneZoDeatilsRecyclerView.items.isNotEmpty() }
        // a throttled click takes no tap in its first 200 ms of uptime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return id to activity
    }

    /** A recording of [seconds] s of tone in the back end's bucket, put there as the app's upload puts it; its object key. */
    private fun uploadedRecording(seconds: Int): String {
        val sts = runBlocking { ServiceHub.http.note().sts("") }.getOrThrow()
        // 32000 bytes per second is 16000 samples of 2 bytes in mono, so 3 seconds gives 96000
        // bytes. The sign of the bytes flips every 40 bytes, between 40 and -40, which gives a
        // square tone rather than silence.
        val pcm = ByteArray(32000 * seconds) { (if (it / 40 % 2 == 0) 40 else -40).toByte() }
        val wav = ByteArrayOutputStream().also {
            // The format is 16 kHz, 16-bit, mono, signed and little-endian, and the frame count is
            // bytes / 2, for example 48000 frames for 3 seconds, so the WAV header states the true
            // length.
            AudioSystem.write(AudioInputStream(ByteArrayInputStream(pcm), AudioFormat(16000f, 16, 1, true, false), pcm.size / 2L), AudioFileFormat.Type.WAVE, it)
        }
        // The key is put under the STS path, and the same string becomes the note's audio value in
        // `openQuickNote`.
        val key = "${sts.path}/memo.wav"
        OkHttpClient().newCall(
            Request.Builder().url(backend.url() + "uploads/" + key).header("x-oss-security-token", sts.securityToken)
                .put(wav.toByteArray().toRequestBody()).build()
        ).execute().close()
        return key
    }

    /**
     * A RecyclerView binds no view holders until it is measured and laid out, and
     * `findViewHolderForAdapterPosition` returns null for unbound rows. `measure(0, 0)` uses
     * unspecified specs, and the 1080x1920 layout gives room for every row that the tests read.
     */
    private fun ElneZoDetailsActivity.laidOutList() = binding.activityElneZoDeatilsRecyclerView.apply {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView; other leaf views
     * add nothing, so an empty group gives an empty list.
     */
    private fun View.texts(): List<String> =
        if (this is ViewGroup) children.flatMap { it.texts() }.toList() else listOfNotNull((this as? TextView)?.text?.toString())

    /** Taps a button of the footer, the row after the title, text and image rows. */
    private fun ElneZoDetailsActivity.tapFooter(button: Int) =
        laidOutList().findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(button)!!.performClick()

    @Test
    fun aQuickNoteOpensByItsRouteAndShowsItsTitleAndText() {
        // The title and the text are fetched from the back end, not taken from the route data,
        // which carries only the name.
        val (_, activity) = openQuickNote("Buy milk", "Milk, eggs and bread")

        val list = activity.laidOutList()
        val title = list.findViewHolderForAdapterPosition(0)!!.itemView as FlashDetailTitleItemView
        assertEquals("Buy milk", title.bind.itemContentTv.text.toString())
        val details = list.findViewHolderForAdapterPosition(1)!!.itemView as FlashDetailsItemView
        assertEquals("Milk, eggs and bread", details.binding.contentText.text.toString())
    }

    @Test
    fun aTitleTypedInTheTitleRowIsSavedAsTheNoteNameWhenTheEditingEnds() {
        val (id, activity) = openQuickNote("Buy milk", "Milk")

        // The list reference stays valid across the relayouts below; only its view holders are
        // re-fetched.
        val list = activity.binding.activityElneZoDeatilsRecyclerView
        // Tapping the label container puts the title row into editing; the row is looked up again
        // after idling because it may be rebound.
        activity.binding.labelContainer.performClick()
        ShadowLooper.idleMainLooper()
        activity.laidOutList()
        val field: EditText = (list.findViewHolderForAdapterPosition(0)!!.itemView as FlashDetailTitleItemView).bind.itemContent
        field.setText("Buy oat milk")
        // Typing writes straight into the row's bean, before anything is saved.
        assertEquals("Buy oat milk", (list.items[0] as ElneZoTitleBean).title)
        // Going back ends the editing; the save is asynchronous, so the back end is polled.
        activity.onBackPressed()

        waitFor { nameOf(id) == "Buy oat milk" }
    }

    /** Opens the title row for editing and types [title] in its field, which the row's tap focuses. */
    private fun ElneZoDetailsActivity.typeTitle(title: String) {
        // The title row is laid out and tapped, and the field is looked up again after idling
        // because the tap can rebind the row.
        laidOutList().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        val field = (laidOutList().findViewHolderForAdapterPosition(0)!!.itemView as FlashDetailTitleItemView).bind.itemContent
        field.setText(title)
        shadowOf(this).setCurrentFocus(field) // Robolectric's activity reports the focus it is told
    }

    /**
     * Gives null while the request fails, so a `waitFor` on it simply keeps polling.
     */
    private fun nameOf(id: String) = runBlocking { ServiceHub.http.note().getNoteInfo(NoteInfo().apply { noteNetId = id }) }.getOrNull()?.noteName

    @Test
    fun aTapOutsideTheTitleBeingTypedEndsTheEditingAndSavesIt() {
        val (id, activity) = openQuickNote("Buy milk", "Milk")
        activity.typeTitle("Buy oat milk")

        // The point (1000, 1900) lies near the bottom-right of the 1080x1920 layout, away from the
        // title row at the top; the event has to be consumed.
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1000f, 1900f, 0)))

        waitFor { nameOf(id) == "Buy oat milk" }
    }

    @Test
    fun theKeyboardClosingOverTheTitleBeingTypedEndsTheEditingAndSavesIt() {
        val (id, activity) = openQuickNote("Buy milk", "Milk")
        activity.typeTitle("Buy oat milk")

        // The listener is built around a popup host that has the shared `KeyboardObserver`
        // registered, so height changes reach the page.
        val keyboard = KeyboardHeightListener(PopupHost(activity, false).apply { observers.add(KeyboardObserver.INSTANCE) })
        // A height of 600 and then 0 stands for the keyboard opening and then closing; only the
        // close ends the editing.
        keyboard.onKeyboardHeightChanged(600)
        keyboard.onKeyboardHeightChanged(0)

        waitFor { nameOf(id) == "Buy oat milk" }
    }

    @Test
    fun theTextTappedOpensTheEditPageWithItAndAConfirmedEditIsSavedAsTheNoteText() {
        val (id, activity) = openQuickNote("Buy milk", "Milk")
        val details = activity.laidOutList().findViewHolderForAdapterPosition(1)!!.itemView as FlashDetailsItemView

        details.binding.layoutElneZoDetailsItemContent.performClick()
        ShadowLooper.idleMainLooper()
        // The edit page is a view inside the same activity, found by id, and it starts with the
        // note's current text.
        val editor = activity.findViewById<NoteTextView>(R.id.layout_flash_record_edit_page_callback_tv)!!
        assertEquals("Milk", editor.text.toString())
        editor.text!!.append(" and eggs")
        // Idling for one second takes the confirm button past its click throttle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<ElneZoEditStatusBArToolbar>(R.id.edit_status_bar_toolbar)!!.binding.editStatusBarToolbarSure.performClick()

        // The saved text sits in the note's `flashNoteInfoItemDetails`, not in its name.
        waitFor {
            runBlocking { ServiceHub.http.note().getNoteInfo(NoteInfo().apply { noteNetId = id }) }
                .getOrNull()?.flashNoteInfoItemDetails?.text == "Milk and eggs"
        }
    }

    // The details rows.

    @Test
    fun thePlayRowPlaysTheNotesRecordingWithItsLengthToTheEnd() {
        // A 3-second recording is expected to show its length as "00:03".
        val (_, activity) = openQuickNote("Memo", "Call back", audio = uploadedRecording(3))
        // Re-reads row 1 on each call, since the player's updates can rebind the view holder.
        fun row() = activity.laidOutList().findViewHolderForAdapterPosition(1)!!.itemView as FlashDetailsItemView

        row().binding.layoutElneZoDetailsItemPlay.performClick()

        // The play button stays selected while the recording plays.
        waitFor { row().binding.layoutElneZoDetailsItemPlay.isSelected }
        assertEquals("00:03", row().binding.layoutElneZoDetailsItemChiefOfStaff.text.toString())
        // At the end the button is deselected and the progress bar goes back to 0.
        waitFor { !row().binding.layoutElneZoDetailsItemPlay.isSelected }
        assertEquals(0, row().binding.layoutElneZoDetailsItemLastProgress.progress)
    }

    @Test
    fun thePlayButtonTappedWhileTheRecordingPlaysPausesIt() {
        val (_, activity) = openQuickNote("Memo", "Call back", audio = uploadedRecording(3))
        fun row() = activity.laidOutList().findViewHolderForAdapterPosition(1)!!.itemView as FlashDetailsItemView
        row().binding.layoutElneZoDetailsItemPlay.performClick()
        waitFor { row().binding.layoutElneZoDetailsItemPlay.isSelected }

        ShadowSystemClock.advanceBy(Duration.ofMillis(300)) // past the click throttle
        row().binding.layoutElneZoDetailsItemPlay.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The row's play callback is the adapter, which owns the player whose pause state is
        // checked.
        assertTrue((row().mPlayCallback as ElneZoDetailsAdapter).player.player.isPause)
        assertFalse(row().binding.layoutElneZoDetailsItemPlay.isSelected)
    }

    @Test
    fun theNotesPicturesShowInTheImageRowAndOneTappedOpensThePreviewAtItsPlace() {
        val (_, activity) = openQuickNote("Whiteboard", "Plan", images = listOf("images/a.jpg", "images/b.jpg"))

        // The image row's first child holds the thumbnails; two images give three children with
        // the add button.
        val images = activity.laidOutList().findViewHolderForAdapterPosition(2)!!.itemView as ElneZoImageView
        val thumbnails = (images.getChildAt(0) as ViewGroup)
        assertEquals(3, thumbnails.childCount) // two pictures and the add button
        thumbnails.getChildAt(1).performClick()

        val preview = shadowOf(app).nextStartedActivity
        assertEquals(PreviewImageViewActivity::class.java.name, preview.component?.className)
        // Tapping child 1 passes 1 as the preview's starting position.
        assertEquals(1, preview.getIntExtra("key_current_position", -1))
    }

    /** The image row's add button opens the gallery; the picture picked there is uploaded to the bucket and saved to the note. */
    @Test
    fun aPicturePickedFromTheAddButtonIsUploadedAndSavedToTheNote() {
        val picked = File(app.cacheDir, "board.png")
        // A 64x48 PNG is written before the page opens, so the picker's answer can point at a real
        // file.
        picked.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val (id, activity) = openQuickNote("Whiteboard", "Plan")

        val images = activity.laidOutList().findViewHolderForAdapterPosition(2)!!.itemView as ElneZoImageView
        images.getChildAt(0).performClick() // the add button, alone while the note has no picture
        val page = shadowOf(activity)
        // The page may start other activities first, so started-for-result intents are polled
        // until one with `ACTION_GET_CONTENT` appears.
        val picker = waitForStarted({ page.nextStartedActivityForResult?.intent }) { it.action == Intent.ACTION_GET_CONTENT }
        page.receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))

        // Returns an empty list when the fetch fails, so the wait polls until exactly one image is
        // saved.
        fun saved() = runBlocking { ServiceHub.http.note().getNoteInfo(NoteInfo().apply { noteNetId = id }) }.getOrNull()?.images.orEmpty()
        waitFor { saved().size == 1 }
        // The saved image URL is a bucket key; a 200 answer with a non-empty body under `uploads/`
        // shows that the bytes were really uploaded.
        val held = OkHttpClient().newCall(Request.Builder().url(backend.url() + "uploads/" + saved()[0].url).build()).execute()
        assertEquals(200, held.code)
        assertTrue(held.body!!.bytes().isNotEmpty())
        held.close()
    }

    @Test
    fun theToDoButtonShowsTheToDosMadeFromTheTextInTheToDoRow() {
        // The text has two sentences, and the expected to-dos come one per sentence, in order.
        val (_, activity) = openQuickNote("Errands", "Call Anna at noon. Buy milk.")

        // Footer button 2 asks for to-dos.
        activity.tapFooter(R.id.layout_fast_operate_item_view_2)

        val list = activity.binding.activityElneZoDeatilsRecyclerView
        waitFor { list.items.any { it is ElneZoNextBean } }
        // Once the to-do bean is present, position 3 holds the to-do row.
        val row = activity.laidOutList().findViewHolderForAdapterPosition(3)!!.itemView as ViewGroup
        val todos = row.findViewById<ViewGroup>(R.id.layout_flash_next_item_view_ll)!!.children.filterIsInstance<ToDoSummarizeItemView>().toList()
        assertEquals(2, todos.size)
        assertTrue(todos[0].texts().contains("Call Anna at noon."))
        assertTrue(todos[1].texts().contains("Buy milk."))

        // Inside a to-do view, child 1 is the edit icon and child 2 is the add icon.
        val edit = todos[0].getChildAt(1) // edit, then add
        assertTrue(edit.isShown && edit.isEnabled)
        edit.performClick()
        waitFor { latestToast() == "Modification successful" }
    }

    /**
     * Gives null when no toast has been shown or when its view has no standard message TextView.
     */
    private fun latestToast() =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun aToDosAddIconPutsItInTheCalendar() {
        val (_, activity) = openQuickNote("Errands", "Call Anna at noon.")
        activity.tapFooter(R.id.layout_fast_operate_item_view_2)
        val list = activity.binding.activityElneZoDeatilsRecyclerView
        waitFor { list.items.any { it is ElneZoNextBean } }
        val row = activity.laidOutList().findViewHolderForAdapterPosition(3)!!.itemView as ViewGroup
        val todo = row.findViewById<ViewGroup>(R.id.layout_flash_next_item_view_ll)!!.children.filterIsInstance<ToDoSummarizeItemView>().first()

        todo.getChildAt(2).performClick() // edit, then add
        // This local name shadows the test's `app` field with its shadow.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Tapping add starts an `ACTION_INSERT` intent whose event title is the to-do's text.
        val insert = waitForStarted({ app.nextStartedActivity }) { it.action == Intent.ACTION_INSERT }
        assertEquals("Call Anna at noon.", insert.getStringExtra(CalendarContract.Events.TITLE))
    }

    @Test
    fun theTranslateButtonOpensTheLanguagePageAndTheLanguageChosenTranslatesTheNote() {
        val (_, activity) = openQuickNote("Errands", "Buy milk.")

        // Footer button 3 asks for a translation.
        activity.tapFooter(R.id.layout_fast_operate_item_view_3)
        ShadowLooper.idleMainLooper()
        val language = shadowOf(app).nextStartedActivity
        assertEquals(LanguageActivity::class.java.name, language.component?.className)
        // The language page answers with result code 100 and a `LanguageBean` as JSON under
        // `data`; here that is French with code `fr`.
        shadowOf(activity).receiveResult(language, 100, Intent().putExtra("data", GsonHelper.gson.toJson(LanguageBean("French", "fr"))))

        val list = activity.binding.activityElneZoDeatilsRecyclerView
        waitFor { list.items.any { it is ElneZoTranslateBean } }
        val row = activity.laidOutList().findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals("[fr] Buy milk.", row.findViewById<TextView>(R.id.layout_flash_translate_item_view_tv)!!.text.toString())
    }
}
