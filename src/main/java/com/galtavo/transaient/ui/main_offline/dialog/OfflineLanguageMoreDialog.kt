/*
 * Settings dialog offering phone and earphone recording options. onCreate inflates the binding and
 * wires the panel, the seek bar and the outer areas. show() runs after it, since Dialog calls
 * onCreate on its first show, and then refreshes the rows and the selection from recordInfo. Each
 * clickable area gets its own MoreDialogClickListener with an index: 0 for phone, 1 for earphone,
 * 2 for the root and 3 for the backend container.
 */
package com.galtavo.transaient.ui.main_offline.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.transaient.databinding.DialogOfflineLanguageMoreBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.zenderex.atmosphere.skin.R as SkinR
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.galtavo.transaient.ui.main_audio.view.record.RecordMethodController
import app.ui.transcript.MoreDialogClickListener

class OfflineLanguageMoreDialog(context: Context, themeResId: Int) : BaseDialog(context, themeResId) {
    companion object {
        @JvmField
        val defaultIndex = 0
    }

    override fun isTranslationDialog(): Boolean = true

    lateinit var binding: DialogOfflineLanguageMoreBinding

    // 当前录音方式信息。
    @JvmField
    var recordInfo: RecordMethodController? = null

    /**
     * Marks exactly one of the two rows as selected. Earphone picks the earphone row, and any
     * other value, null included, picks the phone row. It reads binding, so calling it before
     * onCreate throws UninitializedPropertyAccessException.
     */
    fun setRecordMethod(recordMethod: IRecordMethod?) {
        if (recordMethod == IRecordMethod.Earphone) {
            binding.recordEarphone.setOptionIcon(0, 0)
            binding.recordEarphone.setSelectOptionIv(true)
            binding.recordPhone.setSelectOptionIv(false)

        } else {
            binding.recordPhone.setOptionIcon(0, 0)
            binding.recordPhone.setSelectOptionIv(true)
            binding.recordEarphone.setSelectOptionIv(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogOfflineLanguageMoreBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyFullColorBackground()
        applyPanelInset(getColor(SkinR.color.colorbgcontainer, context), binding.p)

        // 将拖动条关联到设置面板。
        binding.dialogMoreSettingsLl.secondSeekBarView.bindTargetView(binding.p)

        // The dialog is dismissed from the seek bar's height-stop callback.
        binding.dialogMoreSettingsLl.secondSeekBarView
            .onHeightStopChangeListener = { dismiss() }

        // Gives the panel its own empty click handler, separate from the root's index 2 handler.
        binding.p.setThrottledClickListener(200L) { }

        binding.root.setThrottledClickListener(
            200L,
            MoreDialogClickListener(this, 2)
        )
        binding.recordControlBackendContainer.setThrottledClickListener(
            200L,
            MoreDialogClickListener(this, 3)
        )
    }

    override fun show() {
        super.show()
        // super.show() triggers onCreate on the first show; if binding is still not set, the row
        // setup below is skipped.
        if (!::binding.isInitialized) {
            return
        }
        val marginStart = AdaptScreenUtils.pt2Px(6f)
        binding.recordPhone.setOptionTvVisible(false)
        binding.recordEarphone.setOptionTvVisible(false)
        binding.recordPhone.setTitleMarginStart(marginStart)
        binding.recordEarphone.setTitleMarginStart(marginStart)
        // When recordInfo is null the method passed is null, so the phone row ends up selected.
        setRecordMethod(recordInfo?.currentRecordMethod)
        // The two row listeners are assigned again on every show.
        binding.recordPhone.setThrottledClickListener(200L, MoreDialogClickListener(this, 0))
        binding.recordEarphone.setThrottledClickListener(200L, MoreDialogClickListener(this, 1))
    }
}
