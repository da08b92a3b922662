/*
 * Serves a SoundEffectDialog as either a callback or a setup step, chosen by index. Index 0
 * dismisses the dialog. Any other index takes a SeekBarView, stores it on the dialog, gives it
 * full width and 20 pt height, and makes its height-stop listener call a new index-0 instance, so
 * the dialog closes when that listener fires.
 */
package app.words.personal

import android.view.ViewGroup
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.words.SoundEffectDialog
import com.galtavo.transaient.view.SeekBarView
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams

class SoundEffectDialogLambda(
    private val dialog: SoundEffectDialog,
    private val index: Int,
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (index) {
            0 -> {
                (value as Number).toInt()
                dialog.dismiss()
            }
            else -> {
                // Every index except 0 expects a SeekBarView; any other type throws
                // ClassCastException.
                val seekBarView = value as SeekBarView
                dialog.mSeekBarView = seekBarView
                seekBarView.setLinearLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AdaptScreenUtils.pt2Px(20f),
                    null
                )
                with(seekBarView) {
                    onHeightStopChangeListener = { SoundEffectDialogLambda(dialog, 0)(it) }
                }
            }
        }
    }
}
