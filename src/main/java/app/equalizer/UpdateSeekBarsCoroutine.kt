/*
 * Pushes the activity's band gains into the seek bars and the selection view.
 */
package app.equalizer

import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity
import com.galtavo.transaient.ui.device.set.equalizer.view.VerticalSeekBar
import kotlinx.coroutines.CoroutineScope

class UpdateSeekBarsCoroutine(
    @JvmField val activity: EqualizerActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val childCount = activity.binding.seekBarContainer.childCount
        // Each child must be a VerticalSeekBar, and with ten gains at most eight children fit:
        // child 7 reads index 9.
        for (i in 0 until childCount) {
            val child = activity.binding.seekBarContainer.getChildAt(i)
            // The seek bars show the gains from index 2 on.
            (child as VerticalSeekBar).setProgress(activity.bandGains[i + 2].toInt())
        }
        // The range 2..9 is inclusive, giving eight gains.
        activity.binding.selectionView.setDbValues(activity.bandGains.sliceArray(2..9))
    }
}
