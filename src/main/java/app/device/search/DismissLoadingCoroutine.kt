package app.device.search

import kotlinx.coroutines.delay
import com.zenderex.loading.dialog.LoadingDialog

suspend fun dismissLoadingCoroutine() {
    delay(20000L)
    // Runs only after delay(20000L) has returned.
    LoadingDialog.dismiss()
}
