package app.evvaza

import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.showView
import app.insets.showView
import com.blankj.utilcode.util.ActivityUtils
import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 权限检查协程
 * 在协程中请求录音权限，权限获取成功后在主线程更新 UI
 */
suspend fun ElneZoGuideDialog.checkElneZoPermission() {
    // Suspends until the permission result arrives. On denial, nothing below runs.
    val hasPermission = permissionRequester.requestRecordPermission(ActivityUtils.getTopActivity())
    if (hasPermission) {
        // The request may resume off the main thread, so views are updated on Main.
        withContext(Dispatchers.Main) {
            // 权限获取成功，更新 UI
            // The record button takes the place of the intercept that asked for the permission.
            binding.apply {
                elneZoIntercept.hideView()
                elneZo.showView()
                n.showView()
                p.showView()
            }
        }
    }
}
