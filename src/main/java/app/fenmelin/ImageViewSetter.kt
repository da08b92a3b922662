/*
 * Sets up the two 24-pt icons of an ElneZoHomeViewL. Kind 0 builds the close icon and stores it in
 * mUiCancelImageView; any other kind builds the record icon and stores it in mUiRecordImageView.
 * Both use FrameLayout params that are centered horizontally with an 11-pt top margin.
 */
package app.fenmelin

import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.flash_record.view.ElneZoHomeViewL
import com.galtavo.transaient.ui.view.DbImageView
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams

class ImageViewSetter(
    private val owner: ElneZoHomeViewL,
    private val kind: Int,
) : (DbImageView) -> Unit {
    override fun invoke(imageView: DbImageView) {
        // Only 0 selects the close icon; every other value, not just 1, takes the record branch.
        when (kind) {
            0 -> {
                imageView.setFrameLayoutParams(
                    AdaptScreenUtils.pt2Px(24f),
                    AdaptScreenUtils.pt2Px(24f),
                    CENTER_TOP_MARGIN,
                )
                imageView.background = getDrawable(R.drawable.icon_close_fill, null)
                // The owner keeps this reference for later use; calling again with the same kind
                // replaces it.
                owner.mUiCancelImageView = imageView
            }
            else -> {
                imageView.setFrameLayoutParams(
                    AdaptScreenUtils.pt2Px(24f),
                    AdaptScreenUtils.pt2Px(24f),
                    CENTER_TOP_MARGIN_ALT,
                )
                imageView.background = getDrawable(R.drawable.icon_flash_record_1, null)
                owner.mUiRecordImageView = imageView
            }
        }
    }
}
