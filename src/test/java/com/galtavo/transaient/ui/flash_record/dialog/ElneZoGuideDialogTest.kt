package com.galtavo.transaient.ui.flash_record.dialog

import android.app.Application
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The flash-record guide that the home screen's connect view offers: it is shown once, asks for the
 * microphone through its intercept, and its button leads to the touch-control step, then closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElneZoGuideDialogTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        ElneZoGuideDialog.showCount = 0
        ElneZoGuideDialog.noteToOpen = null
    }

    @Test
    fun showsOnceAndStepsToTheTouchControlPageThenCloses() {
        ServiceHub.getCacheInterface().saveWhetherToDisplayFlashingGuidance(true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ElneZoGuideDialog(activity)
        dialog.show()
        ShadowLooper.idleMainLooper()

        // Built once, the guide is not offered again.
        assertFalse(ServiceHub.getCacheInterface().whetherToDisplayFlashingGuidance())
        // Without the microphone the record button gives way to the intercept that asks for it.
        assertEquals(View.VISIBLE, dialog.binding.elneZoIntercept.visibility)
        assertEquals(View.INVISIBLE, dialog.binding.elneZo.visibility)

        dialog.confirm()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, dialog.binding.recordContainer.visibility)
        assertEquals(View.VISIBLE, dialog.binding.openLongClickToFlash.visibility)
        assertEquals("OK", dialog.binding.layoutDialogElneZoGuideButton.text.toString())

        dialog.confirm()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
    }
}
