package handlers

import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** A delete that failed goes to the view model's batch-delete failure, on the main thread. */
class DeleteErrorHandler(private val viewModel: EarphoneStorageViewModel, private val id: String) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ThreadUtils.runOnUiThread { viewModel.onBatchDeleteFailed(id, exception) }
    }
}
