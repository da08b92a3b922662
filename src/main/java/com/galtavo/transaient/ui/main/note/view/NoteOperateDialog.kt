/*
 * Floating menu of delete, upload and rename actions for one note, placed next to an anchor view.
 * onCreate inflates the binding and hides the entries that don't apply to the note's kind. It then
 * hooks each entry and the root to NoteOperateClickListener with an action index. Placement waits
 * for the container's measured height, because updatePosition uses it to choose whether the menu
 * opens below or above the anchor's middle. The companion keeps one static instance, which
 * destroyObserver dismisses and clears when the observed lifecycle ends.
 */
package com.galtavo.transaient.ui.main.note.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showView
import app.note.action.NoteActionContext
import app.note.action.NoteOperateClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R.style
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.databinding.DialogNoteOperateBinding
import com.galtavo.transaient.ui.base.BaseDialog

/**
 * 🎯 功能：笔记操作功能弹窗类
 * 💡 实现思路：
 * 1. 继承BaseDialog，负责弹出的“重命名”、“删除”等管理项。
 * 2. 根据锚点View的位置展现浮窗，并绑定各操作项的点击监听。
 */
class NoteOperateDialog(
    context: Context,
    val anchorView: View,
    val noteInfo: NoteInfo,
    position: Int,
    listener: NoteActionContext?,
) : BaseDialog(context, style.DefaultDialog) {
    val listener: NoteActionContext?

    lateinit var binding: DialogNoteOperateBinding

    init {
        this.listener = listener
    }

    /**
     * The popup's left edge sits one third across the anchor and its top at half the anchor's
     * height. Example: anchor at (100, 800), 300×120 → leftMargin 200, topMargin 860. It needs
     * dialogNoteOperateContainerLl to be measured, so a zero height gives wrong placement.
     */
    fun updatePosition() {
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val translationX = location[0] + anchorView.getWidth() / 3
        val translationY = location[1] + anchorView.getHeight() / 2
        val outMetrics = context.getResources().getDisplayMetrics()
        val residentWidth = outMetrics.widthPixels
        val residentHeight = outMetrics.heightPixels
        // Space left under the anchor. Example: screen height 1000, anchor top 800 and height 120
        // gives 80, so a 400-px menu doesn't fit and gets topMargin 860 − 400 = 460, its bottom
        // edge landing at the anchor's middle.
        val surplusHeight = residentHeight - location[1] - anchorView.getHeight()
        if (surplusHeight > binding.dialogNoteOperateContainerLl.getHeight()) {
            // Width is fixed at 200 pt converted to pixels; height wraps the entries.
            val layoutParams = FrameLayout.LayoutParams(AdaptScreenUtils.pt2Px(200f), ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.leftMargin = translationX
            layoutParams.topMargin = translationY
            binding.dialogNoteOperateContainerLl.setLayoutParams(layoutParams)
        } else {
            val layoutParams = FrameLayout.LayoutParams(AdaptScreenUtils.pt2Px(200f), ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.leftMargin = translationX
            layoutParams.topMargin = translationY - binding.dialogNoteOperateContainerLl.getHeight()
            binding.dialogNoteOperateContainerLl.setLayoutParams(layoutParams)
        }
        // Shown only after its margins are set.
        binding.dialogNoteOperateContainerLl.showView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogNoteOperateBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyFullColorBackground()

        // 样例笔记无上传、重命名；云笔记非编辑态无上传
        if (noteInfo.isSample()) {
            binding.dialogNoteOperateUploadLl.hideView()
            binding.dialogNoteOperateNameLl.hideView()
            binding.dialogNoteOperateDividerExportDelete.hideView()
            binding.dialogNoteOperateDividerName.hideView()
            binding.dialogNoteOperateDividerUploadExport.hideView()
        } else if (noteInfo.isCloudNote()) {
            if (noteInfo.isEditModel()) {
                binding.dialogNoteOperateUploadLl.showView()
            } else {
                binding.dialogNoteOperateUploadLl.hideView()
            }
        } else {
            binding.dialogNoteOperateUploadLl.showView()
        }
        // Each view gets the same listener class with its own index (delete 0, upload 1, rename 2,
        // root 3) and a 200 ms throttle interval.
        binding.dialogNoteOperateDeleteLl.setThrottledClickListener(
            200L,
            NoteOperateClickListener(this, 0)
        )
        binding.dialogNoteOperateUploadLl.setThrottledClickListener(
            200L,
            NoteOperateClickListener(this, 1)
        )
        binding.dialogNoteOperateNameLl.setThrottledClickListener(
            200L,
            NoteOperateClickListener(this, 2)
        )
        binding.root.setThrottledClickListener(
            200L,
            NoteOperateClickListener(this, 3)
        )
        // 容器尚未测量时，等布局完成后再计算位置
        val list = binding.dialogNoteOperateContainerLl.getHeight()
        if (list == 0) {
            // Posting to the root runs updatePosition after the pending layout pass, so the
            // above/below choice uses a real height.
            binding.root.post { updatePosition() }
        } else {
            updatePosition()
        }
    }

    companion object {
        /**
         * One shared observer: it dismisses whatever instance holds, clears it and unregisters
         * itself, so each registration fires once.
         */
        @JvmField
        val destroyObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
            // 页面销毁时关闭弹窗并清空单例
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                instance?.dismiss()
                instance = null
                owner.lifecycle.removeObserver(this)
            }
        }

        // 当前弹窗实例
        @JvmField
        var instance: NoteOperateDialog? = null
    }
}
