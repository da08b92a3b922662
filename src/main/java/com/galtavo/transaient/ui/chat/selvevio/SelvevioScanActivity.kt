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
import kotlinx.coroutines.launch

class SelvevioScanActivity : BaseDataBindActivity<ActivitySelvevioScanBinding>(SelvevioScanBindingFactory),
    DialogResultListener {

    val lifecycleDelegate = PermissionRequester()

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others launched here.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun initView() {
        // Clear the default scan status text
        binding.scanView.setStatusText("")
        binding.selvevioScanRetryPermission.setThrottledClickListener(
            200L,
            onClick = androidx.mediarouter.app.c(this, 11)
        )
    }

    override fun loadData() {
        // The permission check runs in loadData, after initView has prepared the views it updates.
        scope.launch(block = SelvevioCameraPermissionCoroutine(this, null))
    }

    override fun onPause() {
        binding.scanView.animator.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The animation resumes only while the permission view is hidden, so it stays paused
        // behind the permission prompt.
        if (binding.permissionView.visibility != View.VISIBLE) {
            binding.scanView.animator.resume()
        }
    }
}
