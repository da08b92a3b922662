/*
 * Robolectric test that writes a blank 64 by 48 PNG into the app's cache directory, starts
 * ImageActivity with that file's path in the "image" extra and source 1, and waits until the
 * activity's image view holds a drawable.
 */
package com.galtavo.transaient.ui.chat.image

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.waitFor
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream

/** The image job: the screen shows the picture that it is given. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageActivityTest {

    @Before
    fun setUp() {
        // Runs before each test, so Utils is bound to the Robolectric application before any
        // activity is built.
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun showsAPictureFromAFile() {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "chat.png")
        // The picture must be on disk before the activity starts, because only its path travels in
        // the intent; use closes the stream so the PNG is complete when it is read.
        FileOutputStream(picture).use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, ImageActivity::class.java).putExtra("image", picture.absolutePath).putExtra("source", 1)
        val activity = Robolectric.buildActivity(ImageActivity::class.java, intent).setup().get()
        waitFor { activity.binding.imageView.drawable != null }
    }
}
