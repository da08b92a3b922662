/*
 * Always cancels the save loading on the activity it is invoked with. Only when that activity is
 * neither finishing nor destroyed does it open the note detail from the constructor's activity and
 * apply finishAfterTeardown.
 */
package app.welnovel

import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

/**
 * 耳机拆除完成后的回调：关闭保存中的加载提示，页面仍存活时打开笔记详情并结束当前页。
 */
internal class TeardownHeadsetAction(
    private val activity: WelnoVelActivity,
    private val info: NoteInfo,
    private val finishAfterTeardown: Boolean,
) : (WelnoVelActivity, Boolean) -> Unit {
    override fun invoke(activity: WelnoVelActivity, ok: Boolean) {
        activity.cancelWelnoVelSaveLoading()
        if (!activity.isFinishing && !activity.isDestroyed) {
            ServiceHub.router.startNoteDetail(this.activity, info)
            activity.finishPageAfterTeardown(finishAfterTeardown)
        }
    }
}
