/*
 * Acts as one callback whose behaviour is picked by `type`, used to build and wire parts of the
 * beginner dialog. Any type other than 0, 1 or 2 builds the header card: a styled title, a
 * weighted spacer and an image view, which it hands to a new instance of type 2. Type 2 makes that
 * image a padded close icon with a throttled click. Type 1 stores the seek bar on the dialog and
 * reports its height stops to a type 0 instance, which dismisses the dialog.
 */
package beginner.guide

import android.widget.LinearLayout
import android.widget.Space
import app.welnovel.DialogClickListener
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.guide.BeginnerDialog
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.view.SeekBarView

class BeginnerDialogActions(val dialog: BeginnerDialog, val type: Int) : (Any) -> Unit {
  override fun invoke(target: Any) {
    when (type) {
      0 -> {
        (target as Number).toInt()
        // The dialog closes on any reported value.
        dialog.dismiss()
      }

      1 -> {
        val seekBar: SeekBarView = (target as SeekBarView)
        dialog.mSeekBarView = seekBar
        // A width of -1 is MATCH_PARENT, and the 20pt height is converted to pixels for the
        // current screen.
        setLinearLayoutParams(seekBar, -1, AdaptScreenUtils.pt2Px(20f), null)
        seekBar.onHeightStopChangeListener = BeginnerDialogActions(dialog, 0)
      }

      2 -> {
        val iconView: DbImageView = (target as DbImageView)
        val padding: Int = AdaptScreenUtils.pt2Px(2f)
        iconView.setPadding(padding, padding, padding, padding)
        setLinearLayoutParams(iconView, AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f),
            null)
        iconView.setImageDrawable(getDrawable(R.drawable.icon_close_circle_filled, null))
        // Taps within 200 ms of the previous one are dropped, so a double tap cannot run the close
        // listener twice.
        setThrottledClickListener(iconView, 200L, BeginnerDialogClickListener(dialog, 1))
      }

      else -> {
        val card: LinearLayout = (target as LinearLayout)
        setThrottledClickListener(card, 200L, DialogClickListener(20))
        card.addTextView(-1, UseHelpTextStyler.INSTANCE)
        val padding: Int = AdaptScreenUtils.pt2Px(16f)
        // The bottom padding stays 0 while the other three sides get 16pt.
        card.setPadding(padding, padding, padding, 0)
        val spacer: Space = Space(card.context)
        // With zero width and weight 1, the spacer takes the card's free space, so the icon added
        // after it sits at the far end of a horizontal card.
        val spacerParams: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(0, AdaptScreenUtils.pt2Px(1f)).apply {
              weight = 1.0F
            }
        card.addView(spacer, spacerParams)
        card.addDbImageView(BeginnerDialogActions(dialog, 2))
      }
    }
  }
}
