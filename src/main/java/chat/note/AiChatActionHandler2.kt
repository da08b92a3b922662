/*
 * Carries out one of several chat-screen callbacks on AiChatActivity, picked by an action index
 * fixed at construction, so one function object can serve as different listeners. invoke casts its
 * argument to the type that index expects. It then either changes the activity (finishing it,
 * resetting the conversation, switching agent, refreshing skills, opening pickers) or fills in a
 * StarrySkyConfiguration. Index 0 is the one AiChatStartCoroutine passes to StarrySky.init. Any
 * index other than 0 to 6 treats the argument as a scene bean and opens it through the router.
 */
package chat.note

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.beauty.showFragment
import app.loadstate.MivoViaEvent
import app.loadstate.DialogErrorCallback
import app.loadstate.ErrorState
import app.loadstate.ExtraState
import com.galtavo.entity.chat.AiTeacherAgentSceneBean
import com.galtavo.entity.event.AiHistoryDeleteEvent
import com.galtavo.entity.event.LoginEvent
import com.galtavo.entity.event.PayEvent
import com.galtavo.entity.general.ChatSkill
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.StarrySkyConfiguration
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.router.RouterInterceptor
import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import com.galtavo.transaient.ui.chat.selvevio.SelvevioGuideActivity
import com.zenderex.atmosphere.router.link.JumpConfig
import app.error.launchWithContext
import kotlinx.coroutines.Dispatchers

internal class AiChatActionHandler2(
    private val activity: AiChatActivity,
    private val actionIndex: Int,
) : (Any?) -> Unit {
    /**
     * Each branch uses an unchecked cast, so the caller must pair the index with its event type; a
     * mismatch throws ClassCastException.
     */
    override fun invoke(e: Any?) {
        when (actionIndex) {
            0 -> invoke(configuration = e as StarrySkyConfiguration)
            1 -> {
                val event = e as MivoViaEvent
                // Only a terminal failure closes the screen: an ErrorState, or an ExtraState whose
                // data is a DialogErrorCallback; other states are ignored.
                if (event is ErrorState || (event is ExtraState && event.data is DialogErrorCallback)) {
                    activity.finish()
                }
            }

            2 -> invoke(configuration = e as StarrySkyConfiguration)
            3 -> {
                val event = e as AiHistoryDeleteEvent
                // After a history delete, the intent extras are overwritten and the conversation
                // id is emptied, so later reads of the intent and request no longer point at the
                // deleted conversation.
                activity.intent.putExtra("type", 1)
                activity.intent.putExtra("skill_type", 0)
                activity.mChatRequest.aiConversationId = ""
                showFragment(activity.supportFragmentManager, activity, "xxxxxxxxx", false)
                activity.showSuccess()
            }

            4 -> {
                val event = e as LoginEvent
                val fragment = activity.baseFragment
                val agentType = activity.initPrimaryAgentTypeWithAccountIsolation()
                // The agent is switched only when the account's primary type differs from the
                // current pageIndex. For example, type 2 with pageIndex 1 switches to Selvevio,
                // while type 1 with pageIndex 1 only refreshes skills.
                val shouldInit = agentType != activity.mChatRequest.pageIndex
                if (shouldInit) {
                    when (agentType) {
                        2 -> activity.switchToSelvevio()
                        else -> activity.switchToDangXiaoBei()
                    }
                }
                // Skills are refreshed after every login, whether or not the agent was switched.
                activity.refreshChatSkillsByUserInfo()
            }

            5 -> {
                val event = e as PayEvent
                activity.refreshChatSkillsByUserInfo()
            }

            6 -> {
                val skill = e as ChatSkill
                // Types 3 and 4 open the same picture dialog, passing pageSize and the skill type.
                // Types not listed here do nothing.
                when (skill.type) {
                    // Runs on the main dispatcher inside the activity's lifecycle scope, so the
                    // import is tied to the activity's lifecycle.
                    1 -> activity.lifecycleScope.launchWithContext(Dispatchers.Main) { activity.importAudioIfPermitted() }
                    3 -> activity.startPictureSelectDialog(activity.mChatRequest.pageSize, 3)
                    4 -> activity.startPictureSelectDialog(activity.mChatRequest.pageSize, 4)
                    5 -> activity.startAiTeacherSelectDialog()
                    -1001 -> {
                        activity.selvevioGuideLauncher.launch(Intent(activity, SelvevioGuideActivity::class.java).apply {
                            putExtra("extra_assume_bound", true)
                        })
                    }
                }
            }

            else -> {
                startAiSceneLink(e as AiTeacherAgentSceneBean)
            }
        }
    }

    /**
     * The whole bean is serialized to JSON and sent as the single "data" parameter of the router
     * jump.
     */
    private fun startAiSceneLink(bean: AiTeacherAgentSceneBean) {
        val interceptor: RouterInterceptor = ServiceHub.getRouter()
        val config = JumpConfig("transaient://com.dalsaria.earphone/ai_scene")
        config.addParameter("data", GsonHelper.gson.toJson(bean))
        interceptor.startLauncher(activity, config)
    }

    /**
     * Whatever the index, sound-recording initialization is turned off and the activity's
     * StarrySky listener is attached.
     */
    operator fun invoke(configuration: StarrySkyConfiguration) {
        when (actionIndex) {
            0 -> configuration.also { config ->
                config.initSoundRecording = false
                config.listener = activity.mStarrySkyListener
            }
            else -> configuration.also { config ->
                config.initSoundRecording = false
                config.listener = activity.mStarrySkyListener
            }
        }
    }
}
