/*
 * Implements a two-argument callback that scrolls the activity's language list. The position
 * argument is ignored; only the letter string is used. The string is matched against each adapter
 * item's pinyinIndex. The first match is converted to an adapter position by adding the header
 * count. If the result is in range, the list jumps to it; empty strings, unmatched letters and
 * out-of-range positions leave the list where it is.
 */
package app.language3

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.language.LanguageActivity

/**
 * Scrolls the language list to the first entry whose pinyin index matches the picked letter.
 */
class LanguageIndexScroller(val activity: LanguageActivity) :
    (Int, String) -> Unit {

    override fun invoke(position: Int, msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            // Every item is cast to SupportLanguageBean, so any other item type in the adapter
            // throws ClassCastException; only the first matching item is used.
            val index = activity.mAdapter.items.indexOfFirst {
                if ((it as SupportLanguageBean).pinyinIndex == msg) {
                    return@indexOfFirst true
                }
                return@indexOfFirst false
            }
            if (index != -1) {
                // Headers sit before the data items, so with headerSize 1 and a match at index 3
                // the adapter position is 4.
                val adapterPosition = activity.mAdapter.headerSize + index
                if (adapterPosition >= 0 && adapterPosition < activity.mAdapter.itemCount) {
                    val layoutManager = activity.binding.recyclerview.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        Log.d(
                            "LanguageActivity",
                            "setListener: scrollToPositionWithOffset $adapterPosition"
                        )
                        // An offset of 0 pins the item to the top edge, whereas scrollToPosition
                        // in the fallback only scrolls until the item is visible.
                        layoutManager.scrollToPositionWithOffset(adapterPosition, 0)
                    } else {
                        Log.d(
                            "LanguageActivity",
                            "setListener: scrollToPosition $adapterPosition"
                        )
                        activity.binding.recyclerview.scrollToPosition(adapterPosition)
                    }
                }
            }
        }
    }
}
