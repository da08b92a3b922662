/*
 * Shows and dismisses one shared loading dialog that displays translated syncing, completed and
 * failed texts. start builds a LoadingDialog with this factory, whose onCreateDialog supplies a
 * TranslateLoadingDialog, shows it, then sets the three texts. stop passes the success flag to the
 * dialog and calls LoadingDialog.cancel one second later.
 */
package com.galtavo.transaient.ui.note.dialog

import android.app.Dialog
import android.content.Context

import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.string.R
import com.galtavo.transaient.TranslateExt
import com.zenderex.loading.dialog.LoadingDialog
import v3.DialogFactory

class TranslateLoadingDialogFactory : DialogFactory {

    companion object {

        /**
         * Shared across calls; start replaces it and the delayed cancel in stop clears it.
         */
        private var mLoadingDialog: LoadingDialog? = null

        fun start(context: Context) {
            mLoadingDialog = LoadingDialog.make(
                context,
                TranslateLoadingDialogFactory()
            )
            mLoadingDialog?.show()

            (mLoadingDialog?.create() as TranslateLoadingDialog).setTexts(
                TranslateExt.getTranslate(R.string.syncing_454b7f),
                TranslateExt.getTranslate(R.string.syncing_completed_02f667),
                TranslateExt.getTranslate(R.string.syncing_failed_d61036)
            )
        }

        fun stop(
            success: Boolean = false
        ) {
            val dialog = mLoadingDialog?.create()
            (dialog as? TranslateLoadingDialog)?.loadingCompleted(success)
            // Dismiss the loading dialog after the completion state has been shown briefly
            val current = mLoadingDialog
            ThreadUtils.runOnUiThreadDelayed({
                // Skips cancelling when start ran again within the delay, so the newer dialog
                // stays open.
                if (mLoadingDialog === current) {
                    LoadingDialog.cancel()
                    mLoadingDialog = null
                }
            }, 1000)
        }

    }

    override fun getAnimateStyleId(): Int = 0

    override fun setMessage(dialog: Dialog?, sequence: CharSequence?) {
        setMessage(dialog as TranslateLoadingDialog?, sequence)
    }

    override fun onCreateDialog(context: Context): TranslateLoadingDialog {
        return TranslateLoadingDialog.start(context)
    }

    /**
     * Uses the same message for the loading and completed texts and an empty failure text; a null
     * message becomes empty strings.
     */
    fun setMessage(dialog: TranslateLoadingDialog?, sequence: CharSequence?) {
        if (dialog != null) {
            dialog.setTexts(
                sequence?.toString() ?: "",
                sequence?.toString() ?: "",
                "",
            )
        }
    }

}
