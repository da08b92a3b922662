/*
 * Configures LinearLayout.LayoutParams by kind: every kind centres the child vertically, and kind
 * 2 also gives it weight 1 with 16pt left and right margins converted to pixels. The companion
 * holds one shared instance per kind for layout builders to pass along.
 */
package transcription

import android.view.Gravity
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

class LayoutParamsInitializer(private val kind: Int) : (LinearLayout.LayoutParams) -> Unit {
  override fun invoke(
    p1: LinearLayout.LayoutParams
  ) {
    when (kind) {
        0 -> p1.run { gravity = Gravity.CENTER_VERTICAL }
        1 -> p1.run { gravity = Gravity.CENTER_VERTICAL }
        2 -> p1.run {
            gravity = Gravity.CENTER_VERTICAL
            weight = 1f
            leftMargin = AdaptScreenUtils.pt2Px(16f)
            rightMargin = AdaptScreenUtils.pt2Px(16f)
        }
        else -> p1.run { gravity = Gravity.CENTER_VERTICAL }
    }
  }

  companion object {
      val CENTER_PARAMS_LAST = LayoutParamsInitializer(3)
      val WEIGHTED_PARAMS = LayoutParamsInitializer(2)
      val CENTER_PARAMS_ALT = LayoutParamsInitializer(1)
      val CENTER_PARAMS = LayoutParamsInitializer(0)
  }
}
