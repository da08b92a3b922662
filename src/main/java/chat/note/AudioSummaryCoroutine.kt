/*
 * Builds an audio summary view model from the file paths in the intent and hands it to
 * ChatFileUploader. The "path" extra holds a JSON list of strings, and each entry becomes one
 * AudioSummaryItem. The title and icon come from the configured chat skill whose type matches
 * skillTypeArg.
 */
package chat.note

import com.galtavo.entity.ann.toStringFunMsg
import com.galtavo.entity.chat.MessageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.chat.bean.AudioSummaryItem
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm
import kotlinx.coroutines.CoroutineScope

internal class AudioSummaryCoroutine(
    private val request: InitEventRequest,
    private val handler: ChatFileUploader,
    private val skillTypeArg: Int
) {

    suspend fun run(scope: CoroutineScope) {
        val path = request.intent.getStringExtra("path").orEmpty()
        // A missing, empty or unparsable "path" extra gives an empty list, so the upload still
        // runs, just with no items.
        val fileMaps = try {
            if (path.isNotEmpty()) {
                GsonHelper.gson.fromJson<List<String>>(path, StringListTypeToken2().type)
            } else {
                null
            }
        } catch (ignore: Exception) {
            null
        } ?: emptyList()
        val fileItem = fileMaps.map { AudioSummaryItem(path = it) }.toMutableList()
        val chatVm = ChatAudioSummaryFunVm(
            message = MessageBean.create(),
            data = fileItem,
        )
        val chatSkills = run {
            // This is null when the global config or its skill list is absent; otherwise the first
            // skill whose type equals skillTypeArg is taken, or null if none match.
            val chatSkill = ServiceHub.getConfiguration().global(true)?.chatSkill ?: return@run null
            chatSkill.filter { skillTypeArg == it.type }.getOrNull(0)
        }
        // Without a matching skill, the title falls back to the message text for request.skillType
        // and the icon to an empty string.
        chatVm.problem = chatSkills?.tagTitle ?: request.skillType.toStringFunMsg()
        chatVm.icon = chatSkills?.tagIcon ?: ""
        handler.uploadFiles(scope, request, chatVm)
    }

}
