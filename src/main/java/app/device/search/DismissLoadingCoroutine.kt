package app.device.search

import com.bumptech.glide.B
import com.zenderex.loading.dialog.LoadingDialog

private suspend fun dismissLoadingCoroutine() {
    B(20000L)
    // Runs only after B(20000L) has returned.
    LoadingDialog.dismiss()
}
