/*
 * Builds parts of a WordEditDialog, chosen by index. Index 0 dismisses the dialog. Index 1 takes a
 * SeekBarView, stores it on the dialog, sizes it to full width and 20 pt, and sets an index-0
 * instance as its height-stop listener, so that listener closes the dialog when it fires. Any
 * other index fills a LinearLayout with a cancel text view and a confirm text view. The one type
 * therefore serves as both a setup step and a callback.
 */
package app.words.personal

import android.view.ViewGroup
import android.widget.LinearLayout
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.words.WordEditDialog
import com.galtavo.transaient.view.SeekBarView

class WordEditDialogLambda(
    private val dialog: WordEditDialog,
    private val index: Int,
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        when (index) {
            0 -> {
                (value as Number).toInt()
                dialog.dismiss()
            }
            1 -> {
                val seekBarView = value as SeekBarView
                dialog.mSeekBarView = seekBarView
                seekBarView.setLinearLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AdaptScreenUtils.pt2Px(20f),
                    null
                )
                with(seekBarView) {
                    // The instance can be assigned directly because a function taking Any accepts
                    // whatever value the listener passes.
                    onHeightStopChangeListener = WordEditDialogLambda(dialog, 0)
                }
            }
            else -> {
                val linearLayout = value as LinearLayout
                // Kind 6 of WordLayoutInitializer gives this row 16 pt side margins, a 32 pt top
                // margin and a 2 pt bottom margin.
                linearLayout.setLinearLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WordLayoutInitializer.linearTopBottomMargins
                )
                with(linearLayout) {
                    // Cancel is added before confirm, so it comes first in the layout's child
                    // order.
                    addTextView(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        CancelButtonStyle(dialog),
                    )
                    addTextView(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ConfirmButtonStyle(dialog),
                    )
                }
            }
        }
    }
}
