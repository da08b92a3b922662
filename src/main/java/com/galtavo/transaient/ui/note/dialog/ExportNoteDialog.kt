/*
 * Builds an export panel with a seek bar tied to its container and throttled clicks on the
 * background, the panel and two options. Background and option taps go to ExportNoteClickListener
 * with this dialog and an index from 0 to 2. The panel has a separate listener of its own.
 */
package com.galtavo.transaient.ui.note.dialog

import android.os.Bundle
import android.view.LayoutInflater
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.audio.dialog.ActionClickListener
import app.note.dialog.ExportNoteClickListener
import listeners.HeightStopListener
import com.galtavo.transaient.databinding.DialogExportNoteBinding
import com.galtavo.transaient.ui.base.BaseDialog

class ExportNoteDialog protected constructor() : BaseDialog(null, 0) {

    companion object {
        const val DEFAULT_STATE = 0
    }


    private lateinit var binding: DialogExportNoteBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DialogExportNoteBinding.inflate(LayoutInflater.from(this.context), null, false)
            .let { binding ->
                this.binding = binding
                super.setContentView(binding.root)
                super.applyFullColorBackground()

                // The seek bar is bound to the container, and its height-stop events go to
                // HeightStopListener with this dialog.
                binding.layoutSeekBarView.root.bindSeekBarView(binding.dialogExportContainer)
                binding.layoutSeekBarView.root.setOnHeightStopChangeListener(HeightStopListener(this, 14))

                binding.root.setThrottledClickListener(
                    throttleOperator = 200,
                    onClickListener = ExportNoteClickListener(this, 0)
                )


                // A listener on the container takes taps inside the panel, so they don't fall
                // through to root's listener with index 0.
                binding.dialogExportContainer.setThrottledClickListener(
                    throttleOperator = 200,
                    onClickListener = ActionClickListener(10)
                )

                // The text option uses index 1 and the audio option index 2, with the same
                // interval of 200 as the other views.
                binding.dialogExportTxtOption.setThrottledClickListener(
                    throttleOperator = 200,
                    onClickListener = ExportNoteClickListener(this, 1)
                )


                binding.dialogExportAudioOption.setThrottledClickListener(
                    throttleOperator = 200,
                    onClickListener = ExportNoteClickListener(this, 2)
                )
            }
    }




}
