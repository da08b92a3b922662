/*
 * Reads a JSON list of image paths from the host intent's "path" extra and turns each path into a
 * PictureItem in the Waiting state. The items are wrapped in a ChatPictureFunVm with a fresh
 * message and handed to the owner's uploadPictures in the same coroutine scope. If the list is
 * empty or cannot be parsed, a toast is shown and nothing is uploaded. The problem text and icon
 * come from the first chat skill in the global configuration whose type equals initialSkillType.
 */
package chat.note

import android.text.TextUtils
import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.entity.ann.toStringFunMsg
import com.galtavo.entity.chat.MessageBean
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.chat.bean.BaseFunItem
import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.PictureItem
import kotlinx.coroutines.CoroutineScope

internal class LoadPicturesCoroutine(private val owner: PictureUploadCoroutine, private val host: InitEventRequest, private val initialSkillType: Int, ) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        var paths: List<String> = emptyList()
        // Any parse failure leaves paths empty, which leads to the toast below instead of an
        // upload.
        try {
            val jsonString = host.intent.getStringExtra("path").orEmpty()
            if (!TextUtils.isEmpty(jsonString)) {
                val parsed: List<String>? = GsonHelper.gson.fromJson<List<String>>(jsonString, StringListTypeToken().type)
                if (parsed != null) {
                    paths = parsed
                }
            }
        } catch (e: java.lang.Exception) {
        }
        // Items keep the order of the paths; for example, two paths give two Waiting items.
        val items = paths.mapTo(ArrayList<PictureItem>()) { path ->
            PictureItem(path).apply {
                mChatUploadState = ChatUploadState.Waiting
            }
        }
        if (items.isEmpty()) {
            CompatUtils.getString(R.string.please_select_images_260b4d).showToast()
        } else {
            Log.e("PictureInter", "选择了多少张图片 ${items.size}")
            val pictureVm = ChatPictureFunVm(
                MessageBean.create(),
                items
            )
            val configuration = ServiceHub.getConfiguration()
            // If the configuration, its skill list or a matching skill is missing, problem falls
            // back to the host's skillType text and icon falls back to empty.
            val skill = configuration.global(true)?.chatSkill?.filter { initialSkillType == it.type }?.getOrNull(0)
            pictureVm.apply {
                problem = skill?.tagTitle ?: host.skillType.toStringFunMsg()
                icon = skill?.tagIcon.orEmpty()
            }
            owner.uploadPictures(scope, host, pictureVm)
        }
    }

}
