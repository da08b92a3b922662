package com.zenderex.loading.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.galtavo.transaient.R
import dialog.DialogManager
import loading.LoadingStyle
import app.loading.LoadingDialogProvider

/**
 * The app's blocking loading dialog: create() makes one, show() shows it (LoadingDialog.show()
 * makes and shows one over the top activity), and the static
 * dismiss() closes the one shown last (dismissAll() every one still shown).
 */
class LoadingDialog private constructor(val dialog: Dialog) {

    fun show() = onMain {
        if (dialog.isShowing) return@onMain
        try {
            dialog.show()
            shown.add(this)
        } catch (e: RuntimeException) {
            // The window of a finishing activity can't take the dialog.
        }
    }

    private fun close() {
        try {
            if (dialog.isShowing) dialog.dismiss()
        } catch (e: RuntimeException) {
            // Its activity is already gone.
        }
    }

    companion object {
        private val shown = ArrayList<LoadingDialog>()
        private val mainHandler = Handler(Looper.getMainLooper())

        private fun onMain(block: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
        }

        @JvmStatic
        fun create(context: Context, style: LoadingStyle): LoadingDialog {
            // The default factory that App sets through DialogManager makes the dialog when there
            // is one; the plain spinner below is made otherwise.
            DialogManager.getFactory(null)?.let { factory ->
                val made = factory.onCreateDialog(context)
                made.setCanceledOnTouchOutside(false)
                made.setOnDismissListener { synchronized(shown) { shown.removeAll { it.dialog === made } } }
                return LoadingDialog(made)
            }
            val dialog = Dialog(context)
            val content = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                val pad = (24 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
                setBackgroundColor(Color.argb(0xCC, 0x20, 0x20, 0x20))
                addView(ProgressBar(context))
                addView(TextView(context).apply {
                    setText(R.string.loading_default_message)
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                })
            }
            dialog.setContentView(content)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnDismissListener { synchronized(shown) { shown.removeAll { it.dialog === dialog } } }
            return LoadingDialog(dialog)
        }

        /** Makes one around the dialog that [provider] builds (a page's own loading look). */
        @JvmStatic
        fun create(context: Context, provider: LoadingDialogProvider): LoadingDialog {
            val made = provider.createLoadingDialog(context)
            made.setCanceledOnTouchOutside(false)
            made.setOnDismissListener { synchronized(shown) { shown.removeAll { it.dialog === made } } }
            return LoadingDialog(made)
        }

        /** Shows a loading dialog over the activity on top (none while no activity is shown). */
        fun show() {
            val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
            create(activity, LoadingStyle.DEFAULT).show()
        }

        /** Closes the dialog shown last. */
        @JvmStatic
        fun dismiss() = onMain { synchronized(shown) { shown.removeLastOrNull() }?.close() }

        /** Closes every dialog still shown. */
        @JvmStatic
        fun dismissAll() = onMain {
            val all = synchronized(shown) { ArrayList(shown).also { shown.clear() } }
            all.forEach { it.close() }
        }
    }
}
