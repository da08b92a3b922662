/*
 * Shows image attachments either as a row of up to three square thumbnails plus an add tile, or as
 * a single full-size add tile when there are none. setImages rebuilds all children from scratch on
 * each call, and init shows the empty state before any data arrives. Taps are forwarded through
 * the two listener properties, so the host decides what adding or viewing an image does.
 */
package com.galtavo.transaient.ui.flash_record.details.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.note.ElneZoImageBean
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoImageViewBean
import app.insets.addHorizontalLinearLayout
import app.insets.setThrottledClickListener

class ElneZoImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var onAddImageClickListener: (() -> Unit)? = null
    var onViewImageClickListener: ((List<ElneZoImageBean>, Int) -> Any?)? = null

    init {
        showAddButton()

    }

    companion object {

        const val defaultValue: Int = 0


    }

    /**
     * Clearing first keeps repeated calls from stacking new rows or add tiles on top of the old
     * ones.
     */
    fun setImages(item: ElneZoImageViewBean) {
        removeAllViews()
        if (item.imageUrls.isEmpty()) {
            showAddButton()
        } else {
            // At most three images are shown, followed by an add button while there is room
            val showImages = item.imageUrls.take(3)
            val group = addHorizontalLinearLayout(-2) {
                showImages.forEachIndexed { index, image ->
                    val imageView = ImageView(context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        setImageURI(Uri.parse(image.url))
                    }
                    imageView.setThrottledClickListener(200L, {
                        // Passes the full list rather than only the three shown, so the viewer can
                        // reach images beyond the row; the index still matches because the
                        // thumbnails come from the head of that list.
                        onViewImageClickListener?.invoke(item.imageUrls, index)
                    })
                    addView(
                        imageView,
                        LinearLayout.LayoutParams(AdaptScreenUtils.pt2Px(64f), AdaptScreenUtils.pt2Px(64f)).apply {
                            // Only the first thumbnail sits flush; for example, with two images
                            // the second one gets a 12pt gap.
                            marginStart = if (index > defaultValue) AdaptScreenUtils.pt2Px(12f) else 0
                        })
                }
            }
            // For example, two images leave room for a 115x114pt add tile after them, while three
            // or more images add none.
            if (showImages.size < 3) {
                val addButton = ElneZoAddImageView(context)
                val params = LinearLayout.LayoutParams(AdaptScreenUtils.pt2Px(115f), AdaptScreenUtils.pt2Px(114f))
                params.marginStart = AdaptScreenUtils.pt2Px(12f)
                group.addView(addButton, params)
                addButton.setThrottledClickListener(200L, {
                    onAddImageClickListener?.invoke()
                })

            }

        }
    }

    /**
     * Appends without clearing, so it relies on an empty frame, which is what init and setImages
     * (after removeAllViews) provide.
     */
    fun showAddButton() {
        val addButton = ElneZoAddImageView(context)
        addButton.setThrottledClickListener(200L, {
            onAddImageClickListener?.invoke()
        })
        addView(addButton, FrameLayout.LayoutParams(-1, -1).apply {
            gravity = Gravity.CENTER
        })
    }
}
