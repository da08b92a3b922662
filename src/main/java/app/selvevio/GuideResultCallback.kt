package app.selvevio

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.error.RequestHelper
import com.galtavo.transaient.ui.chat.selvevio.SelvevioGuideActivity

/**
 * The guide's scanner result: the bind key that SelvevioScanActivity returns under
 * "selvevio_bind_key" is sent to the back end (SelvevioBindCoroutine); a cancelled scan sends
 * nothing.
 */
class GuideResultCallback(private val activity: SelvevioGuideActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val bindKey = result.data?.getStringExtra("selvevio_bind_key")
        if (result.resultCode != Activity.RESULT_OK || bindKey.isNullOrBlank()) return
        RequestHelper.launchDefault(activity.lifecycleScope) { SelvevioBindCoroutine(bindKey, activity) }
    }
}
