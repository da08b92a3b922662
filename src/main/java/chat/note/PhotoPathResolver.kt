/*
 * Converts picked photo URIs to files and passes them to the base fragment, along with the photo
 * contract's maxItems and requestCode.
 */
package chat.note

import android.net.Uri
import com.blankj.utilcode.util.UriUtils
import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import com.galtavo.transaient.ui.main.chat.ChatActivityResultContractsGetContent
import kotlinx.coroutines.CoroutineScope
import java.io.File

// 选择手机相册图片路径解析回调
// UriUtils.uri2File / activity.selectPhotoLauncher.contract / baseFragment.sendResult
class PhotoPathResolver(
    private val uris: List<Uri>,
    private val activity: AiChatActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val image = ArrayList<File>()
        uris.forEach { uri ->
            UriUtils.uri2File(uri)?.let { image.add(it) }
        }
        // With no files, nothing is sent. The !! calls throw if the contract lacks maxItems or
        // requestCode.
        if (image.isNotEmpty()) {
            val contract = activity.selectPhotoLauncher.getContract() as ChatActivityResultContractsGetContent
            activity.baseFragment?.sendResult(contract.maxItems!!, contract.requestCode!!, image)
        }
    }
}
