/*
 * Reacts to keyboard events for one of three targets chosen by type: 0 treats the target as
 * ElneZoDetailsActivity, 1 as TranscriptionNoteDetailsFragment, and any other value as
 * SearchActivity. The target is cast on each event, so a type that does not match the target's
 * class throws ClassCastException. Opening the keyboard does nothing. A height change resizes the
 * fragment's ll container or sets the search keyboard flag. Closing restores the container, clears
 * the flag, or reposts the details.
 */
package app.elnezo.details

import android.view.ViewGroup
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity
import com.galtavo.transaient.ui.note.transcription.TranscriptionNoteDetailsFragment
import com.galtavo.transaient.ui.search.SearchActivity
import com.zenderex.gamma.callback.SuccessCallback
import app.popup.keyboard.KeyboardListener

class DetailsCallback(
    private val target :Any,
    private val type : Int
) : KeyboardListener {
    override fun onOpen() = Unit
    override fun onKeyboardHeightChanged(heightDifference: Int) {
        when(type){
            0 -> Unit
            1 -> {
                val target = target as TranscriptionNoteDetailsFragment
                target.binding.ll.layoutParams.let {
                    val lp = it as LinearLayout.LayoutParams
                    // The new height is a fixed 116pt plus the current height minus
                    // heightDifference; e.g. ll at 800px with a 300px difference gives pt2Px(116f)
                    // + 500.
                    lp.height = AdaptScreenUtils.pt2Px(116f) + (target.binding.ll.height - heightDifference)
                    target.binding.ll.layoutParams = lp
                }
            }
            else -> {
                val target = target as SearchActivity
                target.keyboardActive = true
            }
        }
    }
    override fun onClose() {
        when(type){
            0 -> {
                val target = target as ElneZoDetailsActivity
                // Acts only while the page shows its success callback, posting a new EditNormal
                // that wraps the current value, or EditNormal(null) when there is none.
                if (target.currentPageState?.layout?.currentCallback == SuccessCallback::class.java) {

                    val info = target.mElneZoRequest.detailsLiveData.value ?: EditNormal(null)

                    target.mElneZoRequest.updateDetails(EditNormal(info))
                }
            }
            1 -> {
                val target = target as TranscriptionNoteDetailsFragment
                target.binding.ll.layoutParams.let {
                    val lp = it as LinearLayout.LayoutParams
                    // Closing returns the container to full parent height, which undoes the resize
                    // made on height changes.
                    lp.height =  ViewGroup.LayoutParams.MATCH_PARENT
                    target.binding.ll.layoutParams = lp
                }
            }
            else -> {
                val target = target as SearchActivity
                target.keyboardActive = false
            }
        }
    }
}
