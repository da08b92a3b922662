package com.galtavo.transaient.ui.device.set.wallpapers

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import app.wallpaper.UploadState
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/** The custom wallpaper job: a picked picture goes through the crop screen, shows, and uploads to the charging case. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the upload reads the picture's pixels
class CustomizableWallpapersActivityTest {
    private val earbuds = HeadsetDeviceManagerTest.connectEarbuds()
    private val page = Robolectric.buildActivity(CustomizableWallpapersActivity::class.java)

    @Before
    fun setUp() = HeadsetDeviceManagerTest.connectCase(earbuds)

    @After
    fun tearDown() {
        page.pause().stop().destroy()
        HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
    }

    @Test
    fun aCroppedPictureShowsAndUploadsToTheCase() {
        val activity = page.setup().get()
        val shadow = shadowOf(activity)
        assertEquals(View.GONE, activity.binding.nsvNewDevicesTv.visibility)

        // Pick a picture: the picker answers, and the crop screen opens on it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        activity.binding.activityCustomizableWallpapers1.performClick()
        val picker = shadow.nextStartedActivityForResult
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///sdcard/picked.png")))
        val crop = shadow.nextStartedActivityForResult
        assertEquals(CropActivity::class.java.name, crop.intent.component?.className)
        assertEquals("file:///sdcard/picked.png", crop.intent.getStringExtra("data"))

        // The crop screen hands back its file: the preview and the upload button show.
        val cropped = File(RuntimeEnvironment.getApplication().cacheDir, "cropped.png")
        cropped.outputStream().use { Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadow.receiveResult(crop.intent, 100, Intent().putExtra("file", cropped.path))
        assertEquals(View.VISIBLE, activity.binding.previewContainer.visibility)
        assertEquals(View.VISIBLE, activity.binding.nsvNewDevicesTv.visibility)

        // The case takes the picture in pieces, checks its length and CRC, and shows it (custom wallpaper 8).
        activity.binding.nsvNewDevicesTv.performClick()
        waitFor { activity.uiState == UploadState.uploaded }
        assertEquals(8, earbuds.caseWallpaper)
        assertEquals(true, earbuds.customWallpaper!!.isNotEmpty())
        assertEquals(View.GONE, activity.binding.nsvNewDevicesTv.visibility)
    }
}
