package com.galtavo.transaient.ui.device.set.wallpapers

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import app.wallpaper.UploadState
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.atmosphere.headset.EmptyDeviceManager
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.server.CustomWallpaperState
import com.zenderex.mmkv.CacheAccessorImpl
import com.zenderex.therouter.TheRouter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The custom wallpaper job: a picked picture goes through the crop screen, shows, and uploads to the earbuds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomizableWallpapersActivityTest {

    /** Earbuds that take a wallpaper: they report the start, half way and the end. */
    private class WallpaperEarbuds : EmptyDeviceManager() {
        val uploaded = ArrayList<String>()

        @Suppress("UNCHECKED_CAST")
        override suspend fun uploadCustomizeWallpaper(imagePath: String): Flow<Nothing> {
            uploaded.add(imagePath)
            return flowOf(CustomWallpaperState.START, CustomWallpaperState.PERCENT(50f), CustomWallpaperState.FINISH) as Flow<Nothing>
        }
    }

    private val earbuds = WallpaperEarbuds()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        TheRouter.addServiceProvider(IDeviceManager::class.java, earbuds)
    }

    @After
    fun tearDown() {
        TheRouter.addServiceProvider(IDeviceManager::class.java, EmptyDeviceManager())
        IDeviceManager.get()
    }

    @Test
    fun aCroppedPictureShowsAndUploadsToTheEarbuds() {
        val activity = Robolectric.buildActivity(CustomizableWallpapersActivity::class.java).setup().get()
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
        shadow.receiveResult(crop.intent, 100, Intent().putExtra("file", "/sdcard/cropped.png"))
        assertEquals(View.VISIBLE, activity.binding.previewContainer.visibility)
        assertEquals(View.VISIBLE, activity.binding.nsvNewDevicesTv.visibility)

        activity.binding.nsvNewDevicesTv.performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (activity.uiState != UploadState.uploaded && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(listOf("/sdcard/cropped.png"), earbuds.uploaded)
        assertEquals(UploadState.uploaded, activity.uiState)
        assertEquals(View.GONE, activity.binding.nsvNewDevicesTv.visibility)
    }
}
