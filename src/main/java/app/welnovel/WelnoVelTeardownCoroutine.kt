/*
 * Runs the session's teardown and then decides between saving and plainly finishing; the decision
 * is made on the note state left after unconfirmed content is committed.
 */
package app.welnovel

import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity

/**
 * 保存并关闭：
 * 1. 需要等待耳机收尾时在工作线程等待完成，否则后台收尾并同步界面；
 * 2. 收尾：有改动且存在有效内容时走保存流程，否则直接关闭页面。
 */
public suspend fun WelnoVelActivity.runWelnoVelTeardown() {
    if (needsFullHeadsetTeardownAwait()) {
        runCatching { runWelnoVelHeadsetTeardownAwaitOnWorker() }.onFailure { err ->
            HashCombiner.log("saveFunction teardown: ", err.message, "WelnoVelActivity")
        }
    } else {
        scheduleDetachedWelnoVelHeadsetTeardown()
        syncWelnoVelUiAfterCleanup()
    }
    // A page that finished or was destroyed during teardown stops here, with nothing committed or
    // saved.
    if (isFinishing || isDestroyed) return

    val noteVm = StarrySky.getNoteVm()
    if (noteVm != null) {
        // Committing first lets content that is still unconfirmed count toward the modify and text
        // checks below.
        commitUnconfirmedContent(noteVm)
    }
    val shouldShowSaveDialog = noteVm != null &&
        noteVm.hasModify() &&
        hasAnyRecordText(noteVm)
    if (!shouldShowSaveDialog) {
        finishPageAfterTeardown(true)
        return
    }
    if (!isFinishing && !isDestroyed) {
        postWelnoVelNoteSaveEvent(
            WelnoVelNote("saveFunction", 2, TeardownNavigation.TeardownFinish, true, false, false)
        )
    }
}
