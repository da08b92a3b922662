/*
 * Serves as the exit callback of the voice translation page, chosen by action. A value of 0 stops
 * recording and then saves a modified note or finishes directly. Any other value shows a loading
 * dialog and saves with mode 1, and it neither stops recording nor finishes the page here.
 */
package app.translation2

import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity
import com.zenderex.loading.dialog.LoadingDialog
import loading.LoadingStyle

internal class VoiceTranslationExitAction(private val activity: VoiceTranslationActivity, private val action: Int) : () -> Unit {
    override fun invoke() {
            when (action) {
                0 -> {
                    // 1. 立即停止录制
                    StarrySky.stopRecording()
                    // 2. 检查是否需要保存笔记
                    val noteVm = StarrySky.getNoteVm()
                    // A null note VM counts as unmodified and takes the direct-exit path.
                    if (noteVm?.hasModify() == true) {
                        // 3. 保存笔记后退出
                        if (!activity.saveNote(2)) {
                            activity.finish()
                        }
                    } else {
                        // 3. 如果不需要保存，直接退出页面
                        activity.finish()
                    }
                }
                else -> {
                    // The dialog is created and shown without keeping a reference, so nothing in
                    // this class dismisses it.
                    LoadingDialog.create(activity, LoadingStyle.DEFAULT).show()
                    activity.saveNote(1)
                }
            }
        }
}
