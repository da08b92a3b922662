/*
 * Builds the two sort rows of a FilterDialog and wires their children, choosing the behavior by
 * kind. Kind 1 and kinds of 5 and above lay out a 54-pt row with a throttled click listener, an
 * icon, two text views and a trailing icon. That trailing icon is set up by another builder of
 * kind 0 or 4, which registers it on the dialog. Kind 3 registers a SeekBarView and gives it a
 * kind-2 builder that dismisses the dialog, so the dialog collects its view references while the
 * rows are built.
 */
package filter

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.main.note.dialog.FilterDialog
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.view.SeekBarView
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener

internal class FilterRowBuilder(
    private val dialog: FilterDialog,
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(target: Any) {
        // Each kind casts the target to the type it expects without a check; kind 2 ignores the
        // target.
        when (kind) {
            0 -> bindImage(target as DbImageView)
            1 -> buildRow(target as LinearLayout)
            2 -> dialog.dismiss()
            3 -> {
                val seekBarView = target as SeekBarView
                dialog.seekBar = seekBarView
                seekBarView.setLinearLayoutParams(MATCH_PARENT, AdaptScreenUtils.pt2Px(20f), null)
                // When the seek bar calls this listener, the kind-2 instance dismisses the dialog
                // whatever argument it receives.
                seekBarView.onHeightStopChangeListener = FilterRowBuilder(dialog, 2)
            }
            4 -> bindImage(target as DbImageView)
            else -> buildRow(target as LinearLayout)
        }
    }

    /**
     * Only kind 1 builds the create-time row; every other kind that reaches here (5 and above)
     * builds the second row. Both rows are 54 pt tall, have 16-pt horizontal padding and center
     * their children vertically.
     */
    fun buildRow(layout: LinearLayout) {
        when (kind) {
            1 -> {
                // The rows differ only in the FilterDialogClickListener kind (0 here, 3 below) and
                // in their children; both pass 200L to setThrottledClickListener.
                layout.setThrottledClickListener(200L, FilterDialogClickListener(dialog, 0))
                layout.setPadding(AdaptScreenUtils.pt2Px(16f), 0, AdaptScreenUtils.pt2Px(16f), 0)
                layout.setLinearLayoutParams(
                    MATCH_PARENT,
                    AdaptScreenUtils.pt2Px(54f),
                    null,
                )
                layout.gravity = Gravity.CENTER_VERTICAL
                // Children are added in visual order: edit icon, create-time label, second sort
                // text, then the icon that kind 0 stores as secondSortIcon.
                layout.addDbImageView(EditIconInit(dialog))
                layout.addTextView(MATCH_PARENT, CreateTimeTextInit(dialog))
                layout.addTextView(MATCH_PARENT, FilterTextInit(dialog))
                layout.addDbImageView(FilterRowBuilder(dialog, 0))
            }
            else -> {
                layout.setThrottledClickListener(200L, FilterDialogClickListener(dialog, 3))
                layout.setPadding(AdaptScreenUtils.pt2Px(16f), 0, AdaptScreenUtils.pt2Px(16f), 0)
                layout.setLinearLayoutParams(
                    MATCH_PARENT,
                    AdaptScreenUtils.pt2Px(54f),
                    null,
                )
                layout.gravity = Gravity.CENTER_VERTICAL
                layout.addDbImageView(FilterCloudIconView(dialog))
                layout.addTextView(MATCH_PARENT, FilterUpdateTimeView(dialog))
                layout.addTextView(MATCH_PARENT, FilterStatusView(dialog))
                // Kind 4 goes through bindImage's else branch, so this icon becomes
                // dialog.firstSortIcon.
                layout.addDbImageView(FilterRowBuilder(dialog, 4))
            }
        }
    }

    /**
     * Kind 0 stores the view as secondSortIcon and any other kind (4 from the second row) as
     * firstSortIcon; both get 24-pt square LinearLayout params.
     */
    fun bindImage(imageView: DbImageView) {
        when (kind) {
            0 -> {
                dialog.secondSortIcon = imageView
                imageView.setLinearLayoutParams(
                    AdaptScreenUtils.pt2Px(24f),
                    AdaptScreenUtils.pt2Px(24f),
                    null,
                )
            }
            else -> {
                dialog.firstSortIcon = imageView
                imageView.setLinearLayoutParams(
                    AdaptScreenUtils.pt2Px(24f),
                    AdaptScreenUtils.pt2Px(24f),
                    null,
                )
            }
        }
    }
}
