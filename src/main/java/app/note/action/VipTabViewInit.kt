/*
 * Configures one child view of a VipTabItemView as it is created. Type 0 expects a DbTextView,
 * stores it as mTextView and makes it a 16pt single-line centered label. Any other type expects a
 * DbImageView, stores it as mImageView and gives it the line tab background. A different object
 * type makes the cast throw.
 */
package app.note.action

import android.view.Gravity
import android.view.ViewGroup
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.reflect.CompatUtils
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.main.note.view.VipTabItemView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView

class VipTabViewInit(private val view: VipTabItemView, private val type: Int) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (type) {
            0 -> { // mTextView
                val textView = obj as DbTextView
                view.mTextView = textView
                CompatUtils.setTextSizePtRes(textView, 16)
                setFrameLayoutParams(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, GravityLayoutConfig.TEXT_CENTER)
                textView.setLines(1)
                textView.gravity = Gravity.CENTER
            }
            else -> { // mImageView
                val imageView = obj as DbImageView
                view.mImageView = imageView
                // The icon is 16 by 4 pt, converted to pixels. ICON_BOTTOM gives it the same
                // bottom-center gravity as BOTTOM.
                setFrameLayoutParams(imageView, AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(4f), GravityLayoutConfig.ICON_BOTTOM)
                imageView.background = getDrawable(R.drawable.icon_line_tab, null)
            }
        }
    }
}
