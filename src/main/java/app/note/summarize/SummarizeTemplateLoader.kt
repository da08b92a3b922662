/*
 * Gets AI summarize templates inside a coroutine and hands the list to callback on the UI thread,
 * using a given result when one is passed in. A failed result shows its exception message, or a
 * generic request error when the message is null, and the callback is not called. A success
 * holding null becomes an empty list; an empty list shows a data-error toast but still reaches the
 * callback. LoadingDialog is dismissed at the end of every path that returns normally.
 */
package app.note.summarize

import androidx.fragment.app.FragmentActivity
import app.insets.showToast
import app.reflect.getStringRes
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.note.AiSummarizeTemplateData
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope

class SummarizeTemplateLoader(
    result: Result<List<AiSummarizeTemplateData>?>?,
    activity: FragmentActivity,
    val callback: (List<AiSummarizeTemplateData>?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    val result = result
    val activity = activity
    override suspend fun invoke(scope: CoroutineScope) {
        // A result handed in up front is used as is; otherwise the templates are requested.
        val result = this.result ?: ServiceHub.http.note().getAiSummarizeTemplate()
        if (result.isFailure) {
            val exception = result.exceptionOrNull()
            showToast(exception?.message ?: getStringRes(R.string.request_exception_cd2943))
        } else {
            val list = result.getOrNull() ?: emptyList()
            if (list.isEmpty()) {
                showToast(getStringRes(R.string.data_exception_6cf375))
            }
            ThreadUtils.runOnUiThread {
                callback(list)
            }
        }
        LoadingDialog.dismiss()
    }
}
