/*
 * Handles one of two callbacks from the history screen, chosen by mode at construction. Mode 0
 * shows loading and feeds HistoryHolder.INSTANCE to the history request. Any other mode opens the
 * clicked conversation. Type "2" fetches the AI teacher scenes in a coroutine and routes to the
 * scene screen with the matching scene as JSON. Any other type routes straight to chat. Every item
 * click ends by finishing the activity.
 */
package aihistory

import android.text.TextUtils
import app.insets.showToast
import app.error.launchDefault
import androidx.lifecycle.lifecycleScope
import app.loadstate.LoadingDefault
import app.reflect.getStringRes
import app.loadstate.MivoViaEvent
import com.galtavo.entity.chat.AiTeacherAgentSceneBean
import com.galtavo.entity.chat.HistoryItem
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.chat.edit.AiHistoryActivity
import com.zenderex.atmosphere.router.link.JumpConfig

internal class AiHistoryItemClickHandler(
    private val activity: AiHistoryActivity,
    private val mode: Int,
) :
    (Any?) -> Unit {

    /**
     * The type of p1 depends on mode: 0 expects an MivoViaEvent, any other mode expects a
     * HistoryItem. A mismatch throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // The cast only checks the type; the event's contents are not used.
                p1 as MivoViaEvent
                activity.showLoading(LoadingDefault.INSTANCE)
                activity.mAiHistoryRequest.input(HistoryHolder.INSTANCE)
            }
            else -> {
                val item = p1 as HistoryItem
                val conversationType = item.bean.conversationType
                val conversationId = item.bean.conversationId
                Log.e("toAiFunType", "toAiFunType=$conversationType conversationId=${conversationId} ")
                // type "2" opens the matching AI teacher scene
                if (TextUtils.equals(conversationType, "2")) {
                    val conversationSubType = item.bean.conversationSubType
                    activity.lifecycleScope.launchDefault {
                        val repository = ServiceHub.http.chat()
                        // UnitProvider is passed as a no-op function argument.
                        val result = repository.aiTeacherScene(UnitProvider)
                        if (result.isFailure) {
                            showToast(R.string.parameter_error_bff0e8.getStringRes())
                        } else {
                            @Suppress("UNCHECKED_CAST")
                            val sceneList = result.getOrNull() as? List<AiTeacherAgentSceneBean>
                            // Picks the first scene whose agentType equals the item's subtype. A
                            // null or non-list result, or no match, leads to the toast below.
                            val sceneBean = sceneList?.firstOrNull { TextUtils.equals(it.agentType, conversationSubType) }
                            if (sceneBean != null) {
                                val interceptor = ServiceHub.router
                                val config = JumpConfig("transaient://com.dalsaria.earphone/ai_scene")
                                config.addParameter("data", GsonHelper.gson.toJson(sceneBean))
                                // toInt throws NumberFormatException for a non-numeric type; here
                                // the type is always "2", so it gives 2.
                                config.addParameter("type", conversationType.toInt())
                                config.addParameter("conversationId", conversationId)
                                interceptor.startLauncher(activity, config)
                            } else {
                                showToast(R.string.parameter_error_bff0e8.getStringRes())
                            }
                        }
                        // The activity finishes whether the lookup failed, matched or found
                        // nothing. runOnUiThread moves finish onto the main thread whatever thread
                        // the coroutine uses.
                        activity.runOnUiThread { activity.finish() }
                    }
                } else {
                    val interceptor = ServiceHub.router
                    val config = JumpConfig("transaient://com.dalsaria.earphone/ai_chat")
                    // For example, type "1" is passed as the integer 1; a non-numeric type throws
                    // before routing.
                    config.addParameter("type", conversationType.toInt())
                    config.addParameter("conversationId", conversationId)
                    interceptor.startLauncher(activity, config)
                }
                // The scene path finishes the activity from its coroutine once the lookup ends.
                if (!TextUtils.equals(conversationType, "2")) {
                    activity.finish()
                }
            }
        }
    }
}
