/*
 * Supplies one value on demand for the video activity, chosen by kind: the agent type from its
 * intent, or a call scene resolved from the activity's current agent type.
 */
package mivovia

import com.galtavo.entity.ann.resolveAiCallScene
import com.galtavo.transaient.ui.chat.video.MivoViaActivity

/**
 * [kind] 为 0 时读取 intent 中的 AI 角色类型，否则按角色类型解析通话场景。
 */
internal class AiAgentTypeLoader(
  private val activity: MivoViaActivity,
  private val kind: Int,
) : () -> Any? {
  override fun invoke(): Any? =
    when (kind) {
      // Falls back to 1 when the intent is null or lacks the extra.
      0 -> activity.intent?.getIntExtra("ai_agent_type", 1) ?: 1
      else -> resolveAiCallScene(activity.aiAgentType)
    }
}
