/*
 * Handles the two kinds of results an EqualizerActivity gets back, with the constructor's mode
 * choosing which. Mode 0 takes a save outcome: it closes the loading dialog, sets a result code
 * and finishes the activity. Any other mode takes a preset: it copies the preset's gains into the
 * activity's bandGains. It then pushes the gains to the seek bars and the graph view. Either way
 * it returns Unit.
 */
package app.equalizer

import app.insets.showToast
import app.reflect.getStringRes
import com.galtavo.string.R
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity
import com.galtavo.transaient.ui.device.set.equalizer.view.VerticalSeekBar
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.loading.dialog.LoadingDialog

/**
 * Mode is fixed per instance, so each kind of result needs its own callback object.
 */
class EqualizerCallback(
    private val mode: Int,
    private val activity: EqualizerActivity,
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (mode) {
            0 -> {
                // A non-Boolean or null argument makes this cast throw.
                if (obj as Boolean) {
                    LoadingDialog.dismiss()
                    // Code 100 marks success. The same code is passed to setResult below.
                    activity.resultCode = 100
                    showToast(
                        getStringRes(R.string.texts_save_successful_save_failed_please_try_again_save_successful_3b1083)
                    )
                    activity.setResult(activity.resultCode)
                    activity.finish()
                } else {
                    LoadingDialog.dismiss()
                    // A failed save reports -1 and shows no toast.
                    activity.resultCode = -1
                    activity.setResult(activity.resultCode)
                    activity.finish()
                }
            }

            else -> {
                // The cast throws if obj is not a preset, including when it is null.
                val vm = obj as EarphoneEQEntityInfoVm

                // Each gain lands at its list index and is clamped to -6..6, so 8 becomes 6 and
                // -7.5 becomes -6. The list must not be longer than bandGains.
                vm.getPresetGainList().forEachIndexed { index, gain ->
                    activity.bandGains[index] = gain.toFloat().coerceIn(-6f, 6f)
                }

                // Seek bars show the gains from index 2 on
                val gear = activity.binding.seekBarContainer
                // Bar i reads bandGains[i + 2], and toInt truncates toward zero, so -3.7 shows as
                // -3.
                for (i in 0 until gear.childCount) {
                    val switch = gear.getChildAt(i) as VerticalSeekBar
                    switch.setProgress(activity.bandGains[i + 2].toInt())
                }

                val graphView = activity.binding.selectionView
                // The range 2..9 is inclusive, so the graph receives eight values.
                graphView.setDbValues(activity.bandGains.sliceArray(2..9))
            }
        }
        return Unit
    }
}
