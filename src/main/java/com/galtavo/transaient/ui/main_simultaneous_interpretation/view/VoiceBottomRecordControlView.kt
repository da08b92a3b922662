/*
 * A record control bar that reuses BottomRecordControlView's layout, rearranges two of its buttons
 * and adds a record-method toggle. The constructor wires throttled listeners and shows both
 * controls. After inflation, button2 is anchored to the parent's start and button3 is chained
 * after it. updateRecordMethod marks the toggle selected for the phone method and picks its icon
 * from the Bluetooth state reported by BleController.
 */
package com.galtavo.transaient.ui.main_simultaneous_interpretation.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.interpretation2.RecordButtonClickListener
import app.tws.BleController
import app.drawable.DrawableBuilder
import app.recording.RecordMethodManager
import app.insets.ViewExtensions.showView
import app.insets.showView
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.main_audio.view.record.BottomRecordControlView
import com.zenderex.atmosphere.skin.R as SkinR

class VoiceBottomRecordControlView(context: Context, attrs: AttributeSet?) :
    BottomRecordControlView(context, attrs) {
    var recordController: RecordMethodManager? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding.let { pb ->
            val layoutParams = pb.button2.layoutParams as ConstraintLayout.LayoutParams
            // 0 is ConstraintLayout's parent id and -1 clears the end constraint, so button2 is
            // held only by the parent's start edge; the params are edited in place before the
            // first layout pass.
            layoutParams.startToStart = 0
            layoutParams.endToEnd = -1

            val layoutParams2 = pb.button3.layoutParams as ConstraintLayout.LayoutParams
            layoutParams2.startToEnd = pb.button2.id
        }

    }

    companion object {
        const val defaultValue = 0
    }

    init {
        binding.button2.setThrottledClickListener(200L, RecordButtonClickListener(this, context, 0))
        binding.recordRecordMethodV.setThrottledClickListener(200L, RecordButtonClickListener(this, context, 1))

        binding.button2.showView()
        binding.recordRecordMethodV.showView()
    }

    fun updateRecordMethod(method: IRecordMethod) {
        binding.recordRecordMethodV.isSelected = method.isMobilePhone()
        // Without a Bluetooth connection, one tinted smartphone drawable is shown whatever the
        // selected flag. When connected, a stateful drawable lets the selected flag choose the
        // earphone icon over the smartphone one.
        val mgr = BleController.getTwsState()
        if (!mgr.isBtConnected) {
            // A null drawable leaves the toggle with no image.
            val drawable = getDrawable(R.drawable.icon_record_method_smartphone,null)
            drawable?.setTint(getColor(SkinR.color.colorquaternary,null))
            binding.recordRecordMethodV.setImageDrawable(
                drawable
            )
        } else {
            val imageView = binding.recordRecordMethodV
            val builder = DrawableBuilder()
            builder.stateful = true
            builder.normalDrawable = getDrawable(R.drawable.icon_record_method_smartphone,null)
            builder.stateful = true
            builder.selectedDrawable = getDrawable(R.drawable.icon_record_method_earphone_filled,null)
            imageView.setImageDrawable(builder.build())
        }
    }
}
