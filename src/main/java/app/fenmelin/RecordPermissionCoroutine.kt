/*
 * Suspend function that only forwards to view.requestRecordPermission with the given activity.
 */
package app.fenmelin

import androidx.fragment.app.FragmentActivity
import com.galtavo.transaient.ui.flash_record.view.ElneZoHomeView

/**
 * 请求录音权限的协程体
 */
suspend fun recordPermissionCoroutine(
    view: ElneZoHomeView,
    fragmentActivity: FragmentActivity,
) {
    view.requestRecordPermission(fragmentActivity)
}
