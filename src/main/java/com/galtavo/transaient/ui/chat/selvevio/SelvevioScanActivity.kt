/*
 * Hosts a barcode scanner that depends on camera permission. loadData runs the permission
 * coroutine on a main-thread scope, which onDestroy cancels, and the retry button makes the same
 * request again. The preview pauses in onPause and resumes in onResume unless the
 * permission-denied view is showing.
 */
package com.galtavo.transaient.ui.chat.selvevio

import android.view.View
import app.insets.setThrottledClickListener
import app.selvevio.SelvevioCameraPermissionCoroutine
import app.selvevio.SelvevioScanBindingFactory
import app.permission.DialogResultListener
import app.permission.PermissionRequester
import com.galtavo.transaient.databinding.ActivitySelvevioScanBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SelvevioScanActivity : BaseDataBindActivity<ActivitySelvevioScanBinding>(SelvevioScanBindingFactory),
    DialogResultListener {

    val lifecycleDelegate = PermissionRequester()

    /**
     * With a SupervisorJob, one failed launch does not cancel the scope, so a later retry can
     * still launch.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun initView() {
        // Clear the default scan status text
        binding.selvevioBarcodeView.setStatusText("")
        // retry asks for the camera again
        binding.selvevioScanRetryPermission.setThrottledClickListener(200L) { loadData() }
    }

    override fun loadData() {
        // Each call starts a new coroutine, so retry taps more than 200 ms apart can run requests
        // that overlap.
        scope.launch { SelvevioCameraPermissionCoroutine(this@SelvevioScanActivity) }
    }

    override fun onPause() {
        // The camera preview is paused before super.onPause, while the view is still in a resumed
        // activity.
        binding.selvevioBarcodeView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The camera preview resumes only while the permission view is hidden, so it stays off
        // behind the permission prompt.
        if (binding.selvevioScanPermissionDenied.visibility != View.VISIBLE) {
            binding.selvevioBarcodeView.resume()
        }
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops any pending permission coroutine from touching
        // the destroyed activity.
        scope.cancel()
        super.onDestroy()
    }
}
