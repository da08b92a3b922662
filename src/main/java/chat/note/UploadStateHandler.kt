/*
 * Callback for the upload of one item. A start result stores the upload task on the controller,
 * and each progress result reports an Uploading state with that progress for the item's view model
 * and position.
 */
package chat.note

import com.galtavo.transaient.ui.chat.bean.BaseFunChatVm
import com.galtavo.transaient.ui.chat.bean.BaseFunItem
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.UploadingState
import app.upload.UploadResult
import app.upload.UploadStarted
import app.upload.Uploading

internal class UploadStateHandler(
    private val controller: ChatRequestProcessor,
    private val funVm: BaseFunChatVm<*>,
    private val position: Int,
    private val item: BaseFunItem
) : Function1<UploadResult, Unit> {
    override fun invoke(uploadResult: UploadResult) {
        // Results other than these two kinds are ignored here.
        if (uploadResult is UploadStarted) {
            controller.ossTask = uploadResult.task
        } else if (uploadResult is Uploading) {
            controller.updateUploadState(
                funVm.id,
                position,
                item,
                ChatUploadState.Uploading(UploadingState.Uploading(uploadResult.progress))
            )
        }
    }
}
