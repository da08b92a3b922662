/*
 * Runs CropActivity on a PNG written to the cache folder and passed as the "data" extra. It checks
 * that confirm finishes the page with result code 100 and puts a non-empty PNG path under "file"
 * in the result. Dragging the picture first does not stop the save. Cancel finishes the page at
 * once with code 101, even when the named file does not exist.
 */
package com.galtavo.transaient.ui.device.set.wallpapers

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.view.MotionEvent
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.waitFor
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
import java.io.File
import java.io.FileOutputStream

/** The crop job: the picked picture shows under the frame, and confirm saves the framed part and hands its path back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CropActivityTest {

    @Before
    fun setUp() {
        // Initialises the utility library with the test application before any activity starts.
        Utils.init(RuntimeEnvironment.getApplication())
    }

    /** The crop screen on a plain 936×736 picture, shown. */
    private fun openOnAPickedPicture(): CropActivity {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "picked.png")
        // A blank 936×736 bitmap is written as PNG; PNG is lossless, so the quality of 100 has no
        // effect.
        FileOutputStream(picture).use { Bitmap.createBitmap(936, 736, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, CropActivity::class.java).putExtra("data", picture.absolutePath)
        // setup() runs the activity through create, start and resume with the picture's path.
        val activity = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
        // The drawable can arrive after setup returns, so confirm waits until it does.
        waitFor { activity.binding.activityCropIv.drawable != null }
        return activity
    }

    @Test
    fun confirmSavesTheFramedPictureAndReturnsItsPath() {
        val activity = openOnAPickedPicture()

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.btnConfirm.performClick()
        // Saving finishes the page some time after the click, so the test waits before reading the
        // result.
        waitFor { activity.isFinishing }

        assertEquals(100, shadowOf(activity).resultCode)
        val saved = shadowOf(activity).resultIntent.getStringExtra("file")!!
        // The path serves as the failure message, so a failed check shows which file was returned.
        assertTrue(saved, saved.endsWith(".png") && File(saved).length() > 0)
    }

    @Test
    fun aDraggedPictureStillSavesTheFramedPart() {
        val activity = openOnAPickedPicture()

        // The fitted picture just covers the frame; the finger drags it left and up.
        val image = activity.binding.activityCropIv
        // All three events share down time 0, at 0, 50 and 100 ms; the move is 20 px left and 15
        // px up, from (160, 185) to (140, 170).
        image.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 160f, 185f, 0))
        image.dispatchTouchEvent(MotionEvent.obtain(0L, 50L, MotionEvent.ACTION_MOVE, 140f, 170f, 0))
        image.dispatchTouchEvent(MotionEvent.obtain(0L, 100L, MotionEvent.ACTION_UP, 140f, 170f, 0))

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.btnConfirm.performClick()
        waitFor { activity.isFinishing }
        // A drag within the picture still leads to the same result code as an untouched confirm.
        assertEquals(100, shadowOf(activity).resultCode)
    }

    @Test
    fun cancelReturnsNoPicture() {
        val app = RuntimeEnvironment.getApplication()
        // none.png is never written, so the page opens with no picture, and no drawable is
        // awaited.
        val intent = Intent(app, CropActivity::class.java).putExtra("data", File(app.cacheDir, "none.png").absolutePath)
        val activity = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.btnCancel.performClick()
        // Unlike confirm, cancel needs no wait: the page is already finishing when the click
        // returns.
        assertTrue(activity.isFinishing)
        assertEquals(101, shadowOf(activity).resultCode)
    }
}
