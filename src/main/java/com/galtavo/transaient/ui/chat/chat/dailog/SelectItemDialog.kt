/*
 * Picker dialog with a title and two choices that reports the chosen index to listener, then
 * dismisses: 0 for the camera row, 1 for the audio recognition row. Tapping outside the container,
 * or letting the seek bar handle stop changing height, also dismisses without calling listener.
 */
package com.galtavo.transaient.ui.chat.chat.dailog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import com.galtavo.transaient.databinding.DialogSelectItemBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.zenderex.atmosphere.skin.R
import app.insets.WindowInsetsUtils.applyInsetPadding
import app.insets.applyNavigationBarColor
import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener
import com.talrefen.base.R as BaseR

class SelectItemDialog(
    context: Context,
    private val title: String,
    private val listener: ((item: Int) -> Unit)?
) : BaseDialog(context, BaseR.style.ViewerDialogBase) {

    lateinit var binding: DialogSelectItemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyFullColorBackground()
        binding = DialogSelectItemBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        val secondaryColor =
            getColor(R.color.colorbgsecondarycontainer, context)
        window?.applyNavigationBarColor(secondaryColor)
        applyInsetPadding(binding.dbLinearLayoutContainer)
        // An empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            binding.dialogSelectItemTitle.text = title
        }
        binding.layoutSeekBarView.root.bindTargetView(binding.dbLinearLayoutContainer)
        binding.layoutSeekBarView.seekBarView.onHeightStopChangeListener = {
            dismiss()
        }
        // Focus is requested in a post, after the view is laid out, so the camera row starts
        // focused.
        binding.root.post {
            binding.dbLinearLayoutCamera.requestFocus()
        }

        binding.root.setThrottledClickListener(200L) { dismiss() }
        // An empty handler consumes taps on the container so they do not fall through to the
        // root's dismiss listener.
        binding.dbLinearLayoutContainer.setThrottledClickListener(200L) {}
        binding.dbLinearLayoutCamera.setThrottledClickListener(200L) {
            listener?.invoke(0)
            dismiss()
        }
        binding.dbLinearLayoutAudioRecognition.setThrottledClickListener(200L) {
            listener?.invoke(1)
            dismiss()
        }

    }

}
