package com.galtavo.transaient.ui.chat.selvevio

import android.Manifest
import android.app.Activity
import android.app.Application
import android.view.View
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.waitFor
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The selvevio scan screen (route selvevio_scan): with the camera granted it shows the preview and decodes
 * QR codes; a code without a bind key is refused, one with a key ends the screen with it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelvevioScanActivityTest {

    @Test
    fun aScannedBindKeyIsReturnedAndOtherCodesAreRefused() {
        Utils.init(RuntimeEnvironment.getApplication())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(SelvevioScanActivity::class.java).setup()
        val activity = controller.get()
        val binding = activity.binding
        waitFor { binding.selvevioScanPreviewContainer.visibility == View.VISIBLE }
        assertEquals(View.GONE, binding.selvevioScanPermissionDenied.visibility)

        // the barcode view's decode callback, as the decoder thread hands it a result
        val field = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }
        val callback = field.get(binding.selvevioBarcodeView.barcodeView) as BarcodeCallback
        fun scan(text: String) = callback.barcodeResult(BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null))

        scan("no key here!")
        assertFalse(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)

        scan("https://bind.example/?a=1&bindKey=k-123456&b=2")
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("k-123456", shadowOf(activity).resultIntent.getStringExtra("selvevio_bind_key"))
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
    }
}
