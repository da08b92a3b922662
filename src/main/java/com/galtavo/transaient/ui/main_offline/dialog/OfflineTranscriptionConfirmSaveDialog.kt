/*
 * Confirm-save dialog whose title and body are replaced, after the parent's onCreate, with the
 * offline save-and-exit texts.
 */
package com.galtavo.transaient.ui.main_offline.dialog

import android.content.Context
import android.os.Bundle
import com.galtavo.string.R
import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialog
import app.reflect.CompatUtils
import java.lang.ref.WeakReference

/**
 * 离线转写的保存确认弹窗。
 */
class OfflineTranscriptionConfirmSaveDialog(
    context: Context,
    subtitle: String?,
    onDismissListener: ((Int) -> Unit)?,
    showCancel: Boolean,
) : ConfirmSaveDialog(context, subtitle, onDismissListener, showCancel) {

    /**
     * The reference is weak, so this static field does not keep the dialog or its Context from
     * being collected; get() returns null after that.
     */
    companion object {
        @JvmField
        var dialogRef: WeakReference<OfflineTranscriptionConfirmSaveDialog>? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置离线转写的保存文案。
        binding.titleTv.text = CompatUtils.getString(R.string.save_and_exit_8ed8b0)
        binding.contentTv.text = CompatUtils.getString(R.string.do_you_want_to_save_this_recording_as_a_note_dea0ce)
    }
}
