/*
 * Requests the notification bar message for the dialog's host activity and then reads the note
 * text. The text is passed to the dialog on the main dispatcher, and the request always completes
 * before the text is read.
 */
package app.offline3

import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.MoreSettingsDialog
import com.zenderex.atmosphere.protocol.IAppInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ui.overlay.RecordWindowHelper
import od.AgreementUpdater

/**
 * 请求通知栏消息后更新设置弹窗
 */
private suspend fun showSettingsNotificationTask(moreSettingsDialog: MoreSettingsDialog) {
    //请求通知栏消息
    val appInterface: IAppInterface = AgreementUpdater.getAppInterface()
    appInterface.requestNotificationBarMessage(moreSettingsDialog.getHostActivity())

    //获取文本
    val text = RecordWindowHelper.getNoteText()
    //切换到主线程更新
    withContext(Dispatchers.Main) {
        moreSettingsDialog.showSettingsNotificationContinuation(text)
    }
}
