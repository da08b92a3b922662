package app.recording2

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import app.elnezo.home.ElneZoItemViewModel
import app.elnezo.home.RenameRequest
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoRecyclerView
import com.zenderex.loading.dialog.LoadingDialog
import loading.LoadingStyle

/**
 * kind 0: target is the rights dialog (UserRightDialogHelper keeps it), and argument and extra are the success and failure
 * actions. Other kinds: target is the item, argument is a Context, extra is the list view, and
 * message is the new name.
 */
class DialogCallback(
    private val target: Any?,
    private val argument: Any?,
    private val extra: Any?,
    private val kind: Int,
) : (Boolean, String?) -> Unit {
    override operator fun invoke(success: Boolean, message: String?) {
        when (kind) {
            0 -> {
                if (success) {
                    // The dialog is dismissed only while it is showing, before the success action
                    // runs.
                    val dialog = target as Dialog?
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                    (argument as Function0<*>).invoke()
                } else {
                    (extra as Function0<*>).invoke()
                }
            }
            else -> {
                if (success) {
                    val item = target as ElneZoItemViewModel
                    // 名称未变化时不提交重命名
                    if (!TextUtils.equals((item.model as NoteInfo).noteName, message)) {
                        LoadingDialog.create(argument as Context, LoadingStyle.DEFAULT).show()
                        val dispatcher = (extra as ElneZoRecyclerView).adapter.request
                        if (dispatcher != null) {
                            val request = RenameRequest()
                            request.elneZoInfo = item
                            request.title = message
                            dispatcher.input(request)
                        }
                    }
                }
            }
        }
    }
}
