/*
 * Chains two instances of the same class. The setup instance receives the SeekBarView, stores it
 * on the dialog, sizes it to full width and 20 pt high, and creates a second WordTipsDialogLambda
 * with id 0. That second instance becomes the bar's height-stop listener, so the same class that
 * prepares the bar later dismisses the dialog.
 */
package app.words.personal

import com.blankj.utilcode.util.AdaptScreenUtils
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.galtavo.transaient.ui.words.WordTipsDialog
import com.galtavo.transaient.view.SeekBarView

// id 0: height-stop listener that closes the dialog; otherwise: sets up the dialog's SeekBarView
class WordTipsDialogLambda(private val dialog: WordTipsDialog, private val id:Int) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when(id){
            0 -> {
                dialog.dismiss()
            }
            else -> {
                // A null or non-SeekBarView obj makes this cast throw.
                val flexboxAdapter = (obj as SeekBarView)
                dialog.seekBarView = flexboxAdapter
                flexboxAdapter.setLinearLayoutParams(-1, AdaptScreenUtils.pt2Px(20f), null)
                flexboxAdapter.setOnHeightStopChangeListener(WordTipsDialogLambda(dialog,0))
            }
        }
    }
}
