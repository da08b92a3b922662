/*
 * A FrameLayout that arranges note images as a small tilted pile of cropped cards. createImageView
 * builds and loads one card from an ElneZoImageBean, and layoutThreeImages or layoutTwoImages
 * places the first three or two beans of a list. Each layout call adds a new full-width,
 * wrap-height inner FrameLayout and puts its cards in that, so a second call stacks a second pile
 * on the first. Cards added later are drawn on top, so list[0] is always the front card.
 */
package com.galtavo.transaient.ui.flash_record.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.AdaptScreenUtils.pt2Px
import com.galtavo.entity.note.ElneZoImageBean
import app.image.ImageUtilsKt.loadImageFromSource
import app.notes.flash.getElneZoImageLoadConfig

class ElneZoImageDecorationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The card is cropped to fill its bounds, and its image source and options come from
     * getElneZoImageLoadConfig for the bean.
     */
    fun createImageView(bean: ElneZoImageBean): ImageView {
        return ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            clipToOutline = true
            isClickable = false
            loadImageFromSource(this, getElneZoImageLoadConfig(bean))
        }
    }

    /**
     * The list needs at least three items or indexing throws. Cards are 60pt squares: list[2] at
     * the end edge, 40pt down and turned 8 degrees; list[1] centred, 8pt down; list[0] at the
     * start edge, 44pt down and turned -16 degrees.
     */
    fun layoutThreeImages(list: List<ElneZoImageBean>) {
        val rotationLayout = FrameLayout(context).also {
            addView(it, LayoutParams(-1, -2).apply {
                gravity = Gravity.CENTER
            })
        }
        createImageView(list[2]).apply {
            // Pivot values are pixel offsets from the card's top-left corner.
            pivotX = 1f
            pivotY = 0f
            rotation = 8f
        }.also {
            rotationLayout.addView(it, LayoutParams(
                pt2Px(60.0f),
                pt2Px(60.0f),
            ).apply {
                topMargin = pt2Px(32f) + pt2Px(8.0f)
                gravity = Gravity.END
            })
        }

        createImageView(list[1]).also {
            rotationLayout.addView(it, LayoutParams(
                pt2Px(60.0f),
                pt2Px(60.0f),
            ).apply {
                topMargin = pt2Px(8.0f)
                gravity = Gravity.CENTER_HORIZONTAL
            })
        }
        createImageView(list[0]).apply {
            rotation = -16f
            pivotX = 0f
            pivotY = 0f
        }.also {
            rotationLayout.addView(it, LayoutParams(
                pt2Px(60.0f),
                pt2Px(60.0f),
            ).apply {
                gravity = Gravity.START
                topMargin = pt2Px(16f) + pt2Px(8.0f) + pt2Px(20f)
            })
        }
    }

    /**
     * The list needs at least two items. Both cards are 80 by 60pt: list[1] at the end edge, 8pt
     * down and turned 8 degrees; list[0] at the start edge, 44pt down and turned -8 degrees, added
     * last so it covers the first.
     */
    fun layoutTwoImages(list: List<ElneZoImageBean>) {
        val rotationLayout = FrameLayout(context).also {
            addView(it, LayoutParams(-1, -2).apply {
                gravity = Gravity.CENTER
            })
        }

        createImageView(list[1]).apply {
            pivotX = 1f
            pivotY = 0f
            rotation = 8f
        }.also {
            rotationLayout.addView(it, LayoutParams(
                pt2Px(80.0f),
                pt2Px(60.0f),
            ).apply {
                topMargin = pt2Px(8.0f)
                gravity = Gravity.END
            })
        }

        createImageView(list[0]).apply {
            rotation = -8f
            pivotX = 0f
            pivotY = 0f
        }.also {
            rotationLayout.addView(it, LayoutParams(
                pt2Px(80.0f),
                pt2Px(60.0f),
            ).apply {
                gravity = Gravity.START
                topMargin = pt2Px(16f) + pt2Px(8.0f) + pt2Px(20f)
            })
        }
    }
}
