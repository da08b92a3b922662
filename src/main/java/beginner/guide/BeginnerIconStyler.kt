/*
 * Acts as one callback that, depending on `type`, either pins frame layout params to the bottom or
 * fills in image request options with a placeholder drawable. The companion holds one shared
 * instance for each type from 0 to 11. Every image branch sets the same width of 12pt converted to
 * pixels and differs only in the drawable. Types 4 and 6 pick the same drawable. Type 11 and any
 * unlisted value fall through to the default drawable.
 */
package beginner.guide

import android.view.Gravity
import android.widget.FrameLayout
import app.image.ImageRequestOptions
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R

/**
 * Every member is a val, so the companion instances can be shared by any number of callers.
 */
class BeginnerIconStyler(val type: Int) : (Any) -> Unit {
  // Type 0 styles frame layout params, every other type configures an image load.
  override fun invoke(target: Any) {
    when (type) {
      0 -> {
        (target as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
      }

      else -> loadIcon(target as ImageRequestOptions)
    }
  }

  /**
   * `invoke` only reaches this for non-zero types. A direct call with type 0 lands in the final
   * branch.
   */
  fun loadIcon(target: ImageRequestOptions) {
    when (type) {
      1 -> {
        target.placeholder = R.drawable.icon_begineer_offline1
        // AdaptScreenUtils.pt2Px turns 12pt into pixels for the adapted screen density.
        target.width = AdaptScreenUtils.pt2Px(12f)
      }

      2 -> {
        target.placeholder = R.drawable.icon_begineer_offline2
        target.width = AdaptScreenUtils.pt2Px(12f)
      }

      3 -> {
        target.placeholder = R.drawable.icon_begineer_offline3
        target.width = AdaptScreenUtils.pt2Px(12f)
      }

      4 -> {
        // Types 4 and 6 share this drawable while remaining separate instances.
        target.placeholder = R.drawable.icon_bg_lyzx
        target.width = AdaptScreenUtils.pt2Px(12f)
      }

      5 -> {
        target.placeholder = R.drawable.icon_begineer_offline4
        target.width = AdaptScreenUtils.pt2Px(12f)
      }

      6 -> {
        target.placeholder = R.drawable.icon_bg_lyzx
        target.width = AdaptScreenUtils.pt2Px(12f)
      }

      7 -> {
        target.placeholder = R.drawable.icon_bg_lyzx_2
        target.width = AdaptScreenUtils.pt2Px(12f)
      }

      8 -> {
        target.placeholder = R.drawable.icon_begineer_voice1
        target.width = AdaptScreenUtils.pt2Px(12f)
      }

      9 -> {
        target.placeholder = R.drawable.icon_begineer_voice2
        target.width = AdaptScreenUtils.pt2Px(12f)
      }

      10 -> {
        target.placeholder = R.drawable.icon_begineer_voice3
        target.width = AdaptScreenUtils.pt2Px(12f)
      }

      else -> {
        // Reached for type 11 and for any value with no branch of its own.
        target.placeholder = R.drawable.icon_bg_tscy
        target.width = AdaptScreenUtils.pt2Px(12f)
      }
    }
  }

  /**
   * The instances are built once when the companion loads and are reused instead of being
   * allocated per call.
   */
  companion object {
    val BOTTOM_GRAVITY_PARAMS: BeginnerIconStyler = BeginnerIconStyler(0)

    val OFFLINE_ICON1_STYLE: BeginnerIconStyler = BeginnerIconStyler(1)

    val OFFLINE_ICON2_STYLE: BeginnerIconStyler = BeginnerIconStyler(2)

    val OFFLINE_ICON3_STYLE: BeginnerIconStyler = BeginnerIconStyler(3)

    val LYZX_ICON_STYLE: BeginnerIconStyler = BeginnerIconStyler(4)

    val OFFLINE_ICON4_STYLE: BeginnerIconStyler = BeginnerIconStyler(5)

    val LYZX_ICON_ALT_STYLE: BeginnerIconStyler = BeginnerIconStyler(6)

    val LYZX_ICON2_STYLE: BeginnerIconStyler = BeginnerIconStyler(7)

    val VOICE_ICON1_STYLE: BeginnerIconStyler = BeginnerIconStyler(8)

    val VOICE_ICON2_STYLE: BeginnerIconStyler = BeginnerIconStyler(9)

    val VOICE_ICON3_STYLE: BeginnerIconStyler = BeginnerIconStyler(10)

    val DEFAULT_ICON_STYLE: BeginnerIconStyler = BeginnerIconStyler(11)
  }
}
