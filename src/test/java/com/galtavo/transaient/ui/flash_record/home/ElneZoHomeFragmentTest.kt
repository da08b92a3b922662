package com.galtavo.transaient.ui.flash_record.home

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.elnezo.home.ElneZoItemViewModel
import app.elnezo.home.CustomFlashStyle
import app.ui.click.ErrorLayoutState
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoRecyclerView
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog
import com.galtavo.transaient.ui.dialog.EditInfoDialog
import com.galtavo.transaient.ui.flash_record.home.dialog.EditElneZoDialog
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.galtavo.transaient.waitFor
import com.zenderex.gamma.callback.SuccessCallback
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The quick-note tab: the user's saved quick notes show as cards, newest first, under their names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElneZoHomeFragmentTest {
    private val backend = BackendStandIn()
    /**
     * Kept from sign-in so the retry test can restore a valid token after lapsing it.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        token = signInForApp(backend, "13800000000")
        ServiceHub.user.init(app, null)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    /**
     * Creates the note under the local id `local-<name>` with no audio and the given colour tag,
     * then sets its name in a second call. A failure in either call throws and fails the test.
     */
    private fun saveQuickNote(name: String, colourTag: String = "1") = runBlocking {
        val id = ServiceHub.http.note().saveElneZo("local-$name", "", "0", "0", "0", colourTag).getOrThrow()
        ServiceHub.http.note().saveElneZoTitle(id, name).getOrThrow()
    }

    private fun openFragment(): ElneZoHomeFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // `resultHolder` tells the fragment which tab it shows; here it is always the quick-note
        // tab.
        val fragment = ElneZoHomeFragment().apply { resultHolder = { NoteTabType.QuickNoteTabType } }
        // `commitNow` runs the transaction at once, so the fragment's binding is ready when it is
        // returned.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Opens the tab and lays out its list once it holds [count] cards. */
    private fun openTab(count: Int): ElneZoRecyclerView {
        val list = openFragment().binding.recyclerview
        // At least `count`, since the list can hold more than the notes saved by the test.
        waitFor { list.items.size >= count }
        shadowOf(Looper.getMainLooper()).idle()
        // Without a measure and a layout the RecyclerView binds no view holders, and position
        // lookups return null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list
    }

    /** With the sign-in lapsed the back end refuses the list: the error page shows its answer, and its retry, once signed in again, lists the notes. */
    @Test
    fun aRefusedListShowsTheErrorPageWhoseRetryLoadsItAgain() {
        saveQuickNote("Buy milk")
        // The back end refuses this token, so the first load fails.
        ProviderApplicationInfo.setCurrentToken("lapsed")
        val fragment = openFragment()
        val states = fragment.getCurrentPageState()!!.layout
        waitFor { states.currentCallback == ErrorLayoutState::class.java }
        // The error page is child 1 of the state layout; it shows when the error state is current.
        val error = states.getChildAt(1) as ErrorLayout
        waitFor { error.mTitleTextView.text.toString() == "Sign in again" }

        ProviderApplicationInfo.setCurrentToken(token)
        // Tapping the error page retries the load with the restored token.
        error.performClick()
        waitFor { fragment.binding.recyclerview.items.size == 1 }
        assertEquals(SuccessCallback::class.java, states.currentCallback)
    }

    @Test
    fun theTabShowsTheSavedQuickNotes() {
        saveQuickNote("Buy milk")
        saveQuickNote("Call the plumber")

        val list = openTab(2)

        // The note saved second comes first, which bears out newest-first ordering.
        assertEquals(listOf("Call the plumber", "Buy milk"), list.items.map { it.noteInfo.noteName })
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Call the plumber", card.findViewById<TextView>(R.id.layout_flash_record_item_title)!!.text.toString())
    }

    /** A quick note recorded here but not uploaded yet shows among the back end's ones. */
    @Test
    fun aQuickNoteNotUploadedYetShowsWithTheSavedOnes() {
        saveQuickNote("Buy milk")
        // 64 zero bytes are enough for a file that exists at the note's path.
        val audio = File(RuntimeEnvironment.getApplication().cacheDir, "idea.mp3").apply { writeBytes(ByteArray(64)) }
        // The note is saved only in local storage, with a local id and no net id.
        ServiceHub.getNote().saveNote(NoteInfo(SceneType.ElneZo).apply {
            noteId = "local-idea"; noteName = "Unsent idea"; noteType = NoteTabType.QuickNoteTabType.type; filePath = audio.path
        }, "test")
        // The `finally` block runs even when the assertion fails, calling `awaitUploads` and then
        // deleting the local note so it does not show in later tests.
        try {
            val list = openTab(2)
            assertTrue(list.items.any { it.noteInfo.noteName == "Unsent idea" })
        } finally {
            awaitUploads()
            ServiceHub.getNote().deleteNote("local-idea")
        }
    }

    /** A card's menu renames it: the name typed in the rename dialog, confirmed, is saved at the back end. */
    @Test
    fun aLongPressedCardIsRenamedFromItsMenu() {
        saveQuickNote("Buy milk")
        val list = openTab(1)
        // The note is captured before the rename so that the back end can be asked for it
        // afterwards.
        val renamed = list.items[0].noteInfo

        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        val menu = ShadowDialog.getLatestDialog() as EditElneZoDialog
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // past the menu rows' click throttle
        menu.findViewById<View>(R.id.dialog_note_operate_name_ll)!!.performClick()
        val rename = ShadowDialog.getLatestDialog() as EditInfoDialog
        rename.findViewById<EditText>(R.id.dialog_rename_input)!!.setText("Buy oat milk")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // past the dialog's click throttle
        val confirm = rename.findViewById<View>(R.id.dialog_rename_confirm_btn)!!
        // The confirm button has to be enabled once a name is typed; a disabled button would make
        // the click do nothing.
        assertTrue(confirm.isEnabled)
        confirm.performClick()

        waitFor { runBlocking { ServiceHub.http.note().getNoteInfo(renamed) }.getOrNull()?.noteName == "Buy oat milk" }
    }

    /** A card's long press opens its menu; its delete, once confirmed, deletes the quick note at the back end and takes the card off. */
    @Test
    fun aLongPressedCardIsDeletedOnceConfirmed() {
        saveQuickNote("Buy milk")
        saveQuickNote("Call the plumber")
        val list = openTab(2)
        // Newest first, so position 0 is "Call the plumber", and "Buy milk" should be the card
        // left.
        val deleted = list.items[0].noteInfo

        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        val menu = ShadowDialog.getLatestDialog() as EditElneZoDialog
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // past the menu rows' click throttle
        menu.findViewById<View>(R.id.dialog_note_operate_delete_ll)!!.performClick()
        (ShadowDialog.getLatestDialog() as DeleteConfirmDialog).binding.dialogConfirmBtn.performClick()

        waitFor { list.items.size == 1 }
        assertEquals("Buy milk", list.items[0].noteInfo.noteName)
        // A failed fetch of the deleted note shows that the back end no longer holds it.
        assertTrue(runBlocking { ServiceHub.http.note().getNoteInfo(deleted) }.isFailure)
    }

    @Test
    fun aCardOfACustomColourTagShowsTheTagsIcon() {
        val icon = File(RuntimeEnvironment.getApplication().cacheDir, "tag-icon.png")
        // An 8x8 PNG is written with the JVM's ImageIO, giving the style a real file to load.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", icon)
        // `FLASH_STYLES` is shared across tests, so a style with code 77 is added here and removed
        // in `finally`.
        ElneZoItemViewModel.FLASH_STYLES.add(CustomFlashStyle(icon.path, Color.RED, 77))
        try {
            // The colour tag "77" matches the added style's code.
            saveQuickNote("Tagged", "77")
            val card = openTab(1).findViewHolderForAdapterPosition(0)!!.itemView
            val iconView = card.findViewById<ImageView>(R.id.layout_flash_record_item_1)!!
            // The icon loads asynchronously; a `BitmapDrawable` shows that the tag's file was
            // loaded.
            waitFor { iconView.drawable is BitmapDrawable }
        } finally {
            ElneZoItemViewModel.FLASH_STYLES.removeIf { it.code == 77 }
        }
    }
}
