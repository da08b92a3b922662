/*
 * Shows an operate menu for one list item, placed against the anchor view passed in. onCreate
 * inflates the layout and wires throttled clicks to EditDialogButtonListener with one flag per
 * target. It then measures the menu and positions it below or above the anchor before showing it.
 * The item and both callbacks are fields, and each listener is given this dialog.
 */
package com.galtavo.transaient.ui.flash_record.home.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.elnezo.edit.EditDialogButtonListener
import app.elnezo.home.ElneZoItemViewModel
import app.insets.setThrottledClickListener
import app.insets.showView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.databinding.DialogElneZoOperate2Binding
import com.galtavo.transaient.ui.base.BaseDialog

class EditElneZoDialog(mContext: Context,
                            @JvmField val data: ElneZoItemViewModel,
                            private val view: View,
                            @JvmField val onEditCallback: (ElneZoItemViewModel) -> Unit,
                            @JvmField val onDeleteCallback: (ElneZoItemViewModel) -> Unit
)  : BaseDialog(mContext,com.talrefen.base.R.style.DefaultDialog){

    private lateinit var binding: DialogElneZoOperate2Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= DialogElneZoOperate2Binding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyFullColorBackground()
        // A tap on the root outside the menu sends defaultFlag. The name row sends 1 and the
        // delete row sends 2.
        binding.root.setThrottledClickListener(200, EditDialogButtonListener(this,defaultFlag))
        // The empty listener lets the menu container take taps that miss its rows, so they do not
        // fall through to the root's listener.
        binding.dialogNoteOperateContainer.setThrottledClickListener(200) { }
        binding.dialogNoteOperateNameLl.setThrottledClickListener(200, EditDialogButtonListener(this,1))
        binding.dialogNoteOperateDeleteLl.setThrottledClickListener(200,EditDialogButtonListener(this,2))

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val y = location[1]
        val anchorHeight = view.height
        val screenHeight = context.resources.displayMetrics.heightPixels
        val screenWidth = context.resources.displayMetrics.widthPixels
        val y2 = screenHeight - location[1] - view.height

        // Measured at an exact 200pt width and unspecified height before layout, so menuHeight is
        // known when choosing a side.
        binding.dialogNoteOperateContainer.measure(
            View.MeasureSpec.makeMeasureSpec(AdaptScreenUtils.pt2Px(200f), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val menuHeight = binding.dialogNoteOperateContainer.measuredHeight

        // Show the menu below the anchor's middle if there is room, otherwise above it
        if (y2>menuHeight){
            val params= FrameLayout.LayoutParams(AdaptScreenUtils.pt2Px(200f),FrameLayout.LayoutParams.WRAP_CONTENT)
            // The left margin is half of the width the anchor leaves free, for example (1080 -
            // 1000) / 2 = 40.
            params.leftMargin=(screenWidth - view.width)/ 2
            params.topMargin=y+anchorHeight/2
            binding.dialogNoteOperateContainer.layoutParams=params
        }else{
            val params= FrameLayout.LayoutParams(AdaptScreenUtils.pt2Px(200f),FrameLayout.LayoutParams.WRAP_CONTENT)
            params.leftMargin=(screenWidth - view.width)/ 2
            params.topMargin=y+anchorHeight/2-menuHeight
            binding.dialogNoteOperateContainer.layoutParams=params
        }

        binding.dialogNoteOperateContainer.showView()
    }

    companion object{
        const val defaultFlag = 0
    }

}
