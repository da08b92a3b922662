/*
 * Shows a small pop-up of actions for one sound effect entry, placed beside the view that was
 * tapped. In onCreate, the layout is inflated, each area gets a 200 ms throttled click listener,
 * and then the action box is positioned. Each listener passes a code to
 * SoundEffectOperateClickListener: 0 for the background, 1 for name, 2 for delete and 3 for
 * export. The companion object holds one dialog reference for all instances. When a lifecycle
 * owner that registered lifecycleObserver2 is destroyed, that dialog is dismissed.
 */
package com.galtavo.transaient.ui.device.set.soundEffect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R
import com.galtavo.transaient.databinding.DialogSoundeffectOperateBinding
import com.galtavo.transaient.ui.base.BaseDialog
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import app.insets.setThrottledClickListener
import app.insets.showView
import app.soundeffect.SoundEffectOperateClickListener

/**
 * <p>desc：音效条目的操作弹窗（名称、删除、导出），显示在锚点视图旁</p>
 */
class SoundEffectOperateDialog(
    activity: SoundEffectActivity,
    val anchorView: View,
    val eqInfoVm: EarphoneEQEntityInfoVm?,
    val callback: SoundEffectOperateDeleteCallback?,
) : BaseDialog(activity, R.style.DefaultDialog) {

    companion object {
        /**
         * Only one reference exists across all instances, so the observer dismisses whichever
         * dialog was stored here last.
         */
        var instance: SoundEffectOperateDialog? = null
        val lifecycleObserver2 = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                instance?.dismiss()
                // The observer removes itself so it fires only once for each owner that registered
                // it.
                owner.lifecycle.removeObserver(this)
            }
        }
    }

    private lateinit var binding: DialogSoundeffectOperateBinding


    /**
     * Places the box at one third of the anchor's width and half its height, using screen
     * coordinates as margins. It opens downward when the space below the anchor is larger than the
     * box, and upward otherwise. For example, on a 1920 px screen with a 100 px anchor and a 300
     * px box: an anchor at y=1000 leaves 820 px below, so topMargin is 1050. An anchor at y=1700
     * leaves 120 px, so topMargin is 1750-300=1450.
     */
    private fun updatePosition() {

        val locations = intArrayOf(0, 0)
        anchorView.getLocationOnScreen(locations)

        val itemViewX = locations[0] + anchorView.width / 3
        val itemViewY = locations[1] + anchorView.height / 2
        val displayMetrics = context.resources.displayMetrics
        val displayWidth = displayMetrics.widthPixels
        val displayHeight = displayMetrics.heightPixels

        val margin2Bottom = displayHeight - locations[1] - anchorView.height

        // This comparison needs the box's measured height, which is why onCreate delays this call
        // until layout has run.
        if (margin2Bottom > binding.dialogNoteOperateContainer.height) {
            val layoutParams = FrameLayout.LayoutParams(AdaptScreenUtils.pt2Px(200f), ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.leftMargin = itemViewX
            layoutParams.topMargin = itemViewY
            binding.dialogNoteOperateContainer.layoutParams = layoutParams
        } else {
            val layoutParams = FrameLayout.LayoutParams(AdaptScreenUtils.pt2Px(200f), ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.leftMargin = itemViewX
            layoutParams.topMargin = itemViewY - binding.dialogNoteOperateContainer.height
            binding.dialogNoteOperateContainer.layoutParams = layoutParams
        }
        // The box is shown only after its position is set.
        binding.dialogNoteOperateContainer.showView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogSoundeffectOperateBinding.inflate(LayoutInflater.from(context), null, false)
        setContentView(binding.root)

        applyFullColorBackground()

        binding.apply {
            // The root receives only taps that no child consumes, so code 0 covers taps outside
            // the action box.
            root.setThrottledClickListener(200L, SoundEffectOperateClickListener(this@SoundEffectOperateDialog, 0))
            // 容器自身的点击不做处理
            dialogNoteOperateContainer.setThrottledClickListener(200L) { }
            dialogNoteOperateNameLl.setThrottledClickListener(200L, SoundEffectOperateClickListener(this@SoundEffectOperateDialog, 1))
            dialogNoteOperateDeleteLl.setThrottledClickListener(200L, SoundEffectOperateClickListener(this@SoundEffectOperateDialog, 2))
            dialogNoteOperateExportLl.setThrottledClickListener(200L, SoundEffectOperateClickListener(this@SoundEffectOperateDialog, 3))
        }

        // 容器尚未完成布局时，等布局后再定位
        if (binding.dialogNoteOperateContainer.height == 0) {
            // post runs after the first layout pass, so the box height is real by then.
            binding.root.post { updatePosition() }
        } else {
            updatePosition()
        }

    }

}
