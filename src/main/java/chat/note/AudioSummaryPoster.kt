/*
 * Resends an audio summary into the chat. It copies the data and problem of the existing summary
 * vm into a new one on a fresh message. It wraps that in an InitEventRequest with the session's
 * conversation and skill types, then hands it to the file uploader.
 */
package chat.note

import android.content.Intent
import com.galtavo.entity.chat.MessageBean
import com.galtavo.transaient.ui.chat.bean.BaseChatVm
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm
import kotlinx.coroutines.CoroutineScope

// 音频总结发送到对话
class AudioSummaryPoster(
    private val vm: BaseChatVm?,
    private val session: RequestAgainEvent,
    private val fileUploader: ChatFileUploader,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val msg = MessageBean.create()
        // vm must be a non-null ChatAudioSummaryFunVm, otherwise the !! or the cast throws.
        val audioVm = ChatAudioSummaryFunVm(msg, (vm!! as ChatAudioSummaryFunVm).data)
        audioVm.problem = (vm as ChatAudioSummaryFunVm).problem
        val request = InitEventRequest(
            session.aiConversationType,
            session.skillType,
            Intent()
        )
        val items = ArrayList<ChatAudioSummaryFunVm>()
        items.add(audioVm)
        request.images = items
        fileUploader.uploadFiles(scope, request, audioVm)
    }
}
