/*
 * Handles events for the AI video activity, with one instance per kind registered as a callback.
 * Page state events reload data or close the page, text events update the question label or raise
 * an error dialog, and rights events map result codes to error pages or the rights prompt. Each
 * branch casts its argument unchecked, so a value of the wrong type throws.
 */
package mivovia

import app.loadstate.MivoViaEvent
import app.loadstate.DialogErrorCallback
import app.loadstate.ErrorInfo
import app.loadstate.ErrorState
import app.loadstate.ExtraState
import app.reflect.CompatUtils
import app.ui.click.ErrorDialogState
import com.galtavo.entity.event.UserRightsEvent
import com.galtavo.string.R
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.chat.video.MivoViaActivity

/**
 * 按 [kind] 分派：0 页面状态事件，1 更新提问文本，2 显示异常页，3 取消输入框选中，其余为用户权益事件。
 */
internal class MivoViaEventHandler(
  private val activity: MivoViaActivity,
  private val kind: Int,
) : (Any?) -> Unit {

  /**
   * Kind 1 sets the label; every other kind reaching here shows the error dialog.
   */
  fun invoke(text: String) {
    when (kind) {
      1 -> activity.binding.activityMivoViaAskTv.setText(text)
      else -> {
        val currentPageState = activity.currentPageState
        // Skips when the error dialog is already the current callback, so a repeated error neither
        // resets recording again nor stacks another page.
        if (currentPageState?.layout?.currentCallback != ErrorDialogState::class.java) {
          activity.binding.aiChatInputView.resetRecordState()
          activity.showExPage(DialogErrorCallback(text))
        }
      }
    }
  }

  override fun invoke(value: Any?) {
    when (kind) {
      0 -> {
        val event = value as MivoViaEvent
        if (event is ErrorState) {
          // An error state retries the load.
          activity.loadData()
        } else if (event is ExtraState) {
          // An extra state carrying the dialog from the error branch stops recording and closes
          // the page.
          if (event.data is DialogErrorCallback) {
            StarrySky.stopRecording()
            activity.finish()
          }
        }
      }
      1, 2 -> invoke(value as String)
      3 -> activity.binding.aiChatInputView.isSelected = false
      else -> {
        val event = value as UserRightsEvent
        when (event.type) {
          // Code 40002 appends its number to the message; codes other than the three listed are
          // ignored.
          40002 -> activity.showError(
            ErrorInfo(CompatUtils.getStringRes(R.string.exception_error_c903a5) + "40002", "", null)
          )
          40003 -> activity.showError(
            ErrorInfo(CompatUtils.getStringRes(R.string.network_or_interface_exception_a3b646), "", null)
          )
          41101 -> {
            activity.showUserRight("UserRightsEvent")
            activity.binding.aiChatInputView.resetRecordState()
          }
          else -> {}
        }
      }
    }
  }
}
