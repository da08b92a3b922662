/*
 * Styles the FilterDialog title as a full-width, 44-pt text view. Its bold size-20 text comes from
 * a string resource and is anchored at the bottom center in the primary text color. One shared
 * TITLE instance is exposed, since the initialiser holds no state.
 */
package filter

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.ble.notify.BluetoothHelpers.setThemeTextColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.getStringRes
import app.reflect.setTextSizePtRes

/** FilterDialog 标题文本的初始化 */
internal class FilterTitleInit : (DbTextView) -> Unit {
    override fun invoke(textView: DbTextView) {
        textView.setLinearLayoutParams(MATCH_PARENT, AdaptScreenUtils.pt2Px(44f), null)
        // Bottom gravity pins the text to the lower edge of the 44-pt box and leaves the space
        // above it empty.
        textView.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        textView.paint.isFakeBoldText = true
        textView.text = getStringRes(com.galtavo.string.R.string.filter)
        // Without font padding, the glyphs sit closer to that bottom edge.
        textView.includeFontPadding = false
        textView.setTextSizePtRes(20)
        setThemeTextColor(textView, R.color.colortextprimary)
    }

    companion object {
        val TITLE: FilterTitleInit = FilterTitleInit()
    }
}
