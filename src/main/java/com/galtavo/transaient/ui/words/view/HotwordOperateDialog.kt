package com.galtavo.transaient.ui.words.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.talrefen.base.R as BaseR
import com.galtavo.entity.word.WordBean
import com.galtavo.transaient.databinding.DialogHotwordOperateBinding
import com.galtavo.transaient.ui.base.BaseDialog
import app.hotword.WordEditParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.loadstate.UiTask

class HotwordOperateDialog(
    context: Context?,
    private val anchorView: View,
    private val bitmap: Bitmap?,
    private val wordBean: WordBean,
    index: Int,
    private val listener: WordEditParams?
) : BaseDialog(context, BaseR.style.DefaultDialog) {

    /**
     * instance is shared by every dialog of this class. When an observed owner is destroyed, the
     * observer dismisses the dialog and drops the reference.
     */
    private companion object {
        private var instance: HotwordOperateDialog? = null

        private val lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                instance?.dismiss()
                instance = null
                owner.lifecycle.b(this)
            }
        }
    }

    private lateinit var binding: DialogHotwordOperateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogHotwordOperateBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyFullColorBackground()

        with(binding) {
            root.setThrottledClickListener(200L) {
                dismiss()
            }

            // This empty handler takes taps inside the panel, so they never reach the root's
            // dismiss handler.
            dialogHotwordOperateContainer.setThrottledClickListener(200L) { }

            // The dialog closes before the callback runs, so the edit flow starts with no dialog
            // still open.
            dialogHotwordOperateEditLl.setThrottledClickListener(200L) {
                dismiss()
                listener?.onEdit(wordBean)
            }

            dialogHotwordOperateDeleteLl.setThrottledClickListener(200L) {
                dismiss()
                listener?.onDelete(wordBean)
            }

            // Posted so it runs after the container has been attached and laid out.
            dialogHotwordOperateContainer.post(UiTask(this@HotwordOperateDialog, 8))

        }
    }

}
