package com.galtavo.transaient.ui.flash_record.preview

import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import android.content.Intent
import backend.BackendStandIn
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.dialog.ConfirmDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The image preview job: it opens on the tapped image of a quick note, and delete removes that image on the back end. */
@RunWith(RobolectricTestRunner::class)
class PreviewImageViewActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        signInForApp(backend, "13800000066")
        ServiceHub.user.init(app, null)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun opensOnTheTappedImageAndDeletesIt() {
        val note = runBlocking {
            // getOrThrow ends the test at once if the back end rejects the save, rather than
            // carrying a bad id into the image calls.
            val id = ServiceHub.http.note().saveElneZo("local-p", "", "0", "0", "0", "1").getOrThrow()
            NoteInfo(SceneType.RecordingTranscription).apply {
                noteId = id
                images = listOf("first", "second").map {
                    // Each image URL is the back end's URL plus the name plus ".png". map keeps
                    // list order, so "first" is at index 0 and "second" at index 1.
                    ServiceHub.http.note().saveElneZoImage(id, "${backend.url()}$it.png").getOrThrow()
                }.toMutableList()
            }
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), PreviewImageViewActivity::class.java)
            .putExtra("key_image_urls", GsonHelper.gson.toJson(note))
            .putExtra("key_current_position", 1)
        val activity = Robolectric.buildActivity(PreviewImageViewActivity::class.java, intent).setup().get()
        // waitFor polls until the pager reaches position 1. The title is position plus one over
        // the count of two, so "2/2".
        waitFor { activity.binding.viewPager.currentItem == 1 }
        assertEquals("2/2", activity.binding.textViewToolbarTitle.text.toString())

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.activityPreviewImageDelete.performClick()
        // The cast fails the test if the delete click opened any other kind of dialog.
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        dialog.binding.dialogConfirmBtn.performClick()

        // The delete goes through the back end, so the test waits for the list to shrink from 2 to
        // 1 rather than asserting at once.
        waitFor { activity.images.size == 1 }
        // Position 1 was deleted, so "first" must be what remains: ".../first.png" becomes
        // "first.png" and then "first".
        assertEquals("first", activity.images.single().url.substringAfterLast('/').substringBefore('.'))
        // The activity's note must lose the image too, not only the pager's list.
        assertEquals(1, activity.noteInfo.images.size)
    }
}
