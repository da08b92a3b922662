/*
 * Builds the note operations dialog from a view binding when the dialog is created. It hides the
 * upload row and its dividers, and shows the name row labelled with the edit string. It then gives
 * each of three clickable areas an OperateDialogClickListener with its own action code. The
 * companion keeps one nullable shared dialog reference and a destroy callback that clears it.
 */
package com.galtavo.transaient.ui.main.note.view

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.britetec.ViewActionRunnable
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showView
import app.note.action.OperateDialogClickListener
import app.reflect.str
import com.galtavo.string.R
import com.galtavo.transaient.databinding.DialogNoteOperateBinding
import com.galtavo.transaient.ui.base.BaseDialog

/**
 * 操作菜单对话框，支持重命名、删除等操作
 */
internal class OperateDialog protected constructor() : BaseDialog(null, 0) {


    companion object {
        private var instance: OperateDialog? = null

        // 创建销毁观察者
        init {
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    // When the owner is destroyed, this dismisses any held dialog, drops the
                    // reference and removes the observer from that owner's lifecycle.
                    instance?.dismiss()
                    instance = null
                    owner.lifecycle.removeObserver(this)
                }
            }
        }
    }

    /**
     * 视图绑定对象
     */
    private lateinit var binding: DialogNoteOperateBinding

    /**
     * 对话框创建时调用，初始化视图和事件
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化视图绑定
        binding = DialogNoteOperateBinding.inflate(LayoutInflater.from(context))
        // The binding has to be assigned and set as content before any of the lines below, because
        // each of them reads a binding field. The lateinit property throws if it is read before
        // this assignment.
        setContentView(binding.root)
        applyFullColorBackground()
        binding.uploadLayout.hideView()
        binding.dialogNoteOperateNameLl.showView()
        binding.deleteExportDivider.hideView()
        binding.nameDivider.hideView()
        binding.uploadExportDivider.hideView()
        val rename = R.string.edit.str

        binding.renameText.text = rename

        // The delete row, the name row and the root each get their own listener, built with this
        // dialog and the codes 0, 1 and 2. Each click listener is registered with 200L as its
        // throttle interval.
        binding.dialogNoteOperateDeleteLl.setThrottledClickListener(200L, action = OperateDialogClickListener(this, 0))

        binding.dialogNoteOperateNameLl.setThrottledClickListener(200L, action = OperateDialogClickListener(this, 1))

        binding.root.setThrottledClickListener(200L, action = OperateDialogClickListener(this, 2))

        if (binding.containerLayout.height != 0) {
            throw NullPointerException()
        }
        // View.post queues the runnable on the UI thread's message queue, so it runs after
        // onCreate returns rather than inside it.
        binding.root.post(ViewActionRunnable(this, 15))
    }
}
