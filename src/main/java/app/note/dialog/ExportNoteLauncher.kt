/*
 * Opens the note export dialog from an activity, running on its lifecycle scope with
 * ExportErrorHandler as the coroutine's exception handler. Scenes other than ElneZo first show an
 * exporting loading dialog. Cloud notes are queried on the IO dispatcher, with a fallback fetch
 * when the query gives null; then showExportDialog runs and the loading dialog is dismissed. Other
 * notes go to showExportDialogWithLoading with the summary found at the start.
 */
package app.note.dialog

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.insets.getActivity
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.event.IBaseViewModelScope
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.galtavo.transaient.ui.note.NoteDetailsRequest
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.reflect.getStringRes
import loading.LoadingStyle

/**
 * 导出笔记的入口。
 */
object ExportNoteLauncher {

    /**
     * 发起导出流程。
     *
     * 非闪录场景先显示“导出中”加载框；云端笔记先获取笔记详情，再弹出导出弹窗。
     *
     * @param context     当前 Activity context
     * @param noteInfo    待导出的笔记
     */
    @JvmStatic
    fun startExport(context: BaseDataBindActivity<*>, noteInfo: NoteInfo) {
        if (noteInfo.noteScene != SceneType.ElneZo) {
            LoadingDialog.create(context, LoadingStyle.DEFAULT).apply {
                (dialog as BaseLoadingDialog).setMessage(getStringRes(R.string.exporting_in_progress_4062b2))
                show()
            }

        }
        // Throws ClassCastException unless the resolved activity is a FragmentActivity; its
        // lifecycleScope cancels the export when the activity is destroyed.
        val activity = context.getActivity() as FragmentActivity
        val lifecycleOwner = activity.lifecycleScope
        lifecycleOwner.launch(Dispatchers.Main + ExportErrorHandler()) {
            Log.e("ExportNoteDialog", "start:2 ")
            val summarize = ServiceHub.summarize.findCurrentSummarize(noteInfo)
            if (noteInfo.isCloudNote()) {
                var noteDetailInfo = withContext(Dispatchers.IO) { noteInfo.queryNote() }
                Log.e("ExportNoteDialog", "start:3 ")
                if (noteDetailInfo == null) {
                    // ElneZo notes are fetched directly; every other scene loads through the
                    // activity's scoped NoteDetailsRequest, which requires the activity to
                    // implement IBaseViewModelScope.
                    noteDetailInfo = when (noteInfo.noteScene) {
                        SceneType.ElneZo -> withContext(Dispatchers.IO) {
                            noteInfo.fetchNoteInfo()
                        }

                        else -> {
                            val scopeViewModel = (activity as IBaseViewModelScope)
                                .getScopeViewModel(activity, NoteDetailsRequest::class.java)
                            withContext(Dispatchers.IO) {
                                // The cast throws if loadNote yields null or a non-NoteInfo value,
                                // so this branch never hands a null note to the dialog.
                                scopeViewModel.loadNote(noteInfo) as NoteInfo
                            }
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    context.showExportDialog(noteDetailInfo, summarize)
                }
                // Only the cloud path dismisses here; the local path ends after
                // showExportDialogWithLoading without dismissing.
                LoadingDialog.dismiss()
                return@launch
            }
            Log.e("ExportNoteDialog", "start: 1")
            withContext(Dispatchers.Main) {
                context.showExportDialogWithLoading(noteInfo, summarize)
            }
        }
    }
}
