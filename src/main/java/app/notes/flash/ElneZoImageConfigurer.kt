/*
 * Builds the setup lambda for one thumbnail in a row of note images: a 114pt square,
 * center-cropped, loaded with the 16pt-radius config and clipped to its outline, with a click
 * listener throttled at 200.
 */
package app.notes.flash

import android.widget.ImageView
import app.image.ImageUtilsKt.loadImageFromSource
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.note.ElneZoImageBean
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoImageView
import com.galtavo.transaient.ui.view.DbImageView

/**
 * index decides the left margin through getMarginSetter type 0 (no margin for the first image,
 * 12pt for later ones) and is passed with images and view to getClickListener.
 */
fun getElneZoImageConfig(
    index: Int, bean: ElneZoImageBean, view: ElneZoImageView, images: List<ElneZoImageBean>
): DbImageView.() -> Unit = {
    this.setLinearLayoutParams(AdaptScreenUtils.pt2Px(114f), AdaptScreenUtils.pt2Px(114f), getMarginSetter(index, 0))
    this.scaleType = ImageView.ScaleType.CENTER_CROP
    loadImageFromSource(this, getElneZoImageLoadConfig(bean))
    clipToOutline = true
    setThrottledClickListener(200L, getClickListener(view, images, index))
}
