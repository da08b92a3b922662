/*
 * Shows either an image or a text tag, never both, creating each child view the first time it is
 * needed. setImage stores the image source and loads it into a rounded, fixed-height image view.
 * setTag reads that stored source and shows its text only when there is no image, so setImage must
 * be called before setTag for the tag to reflect the current image.
 */
package com.galtavo.transaient.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.image.ImageUtilsKt.loadImageFromSource
import com.blankj.utilcode.util.AdaptScreenUtils
import app.order.ActionLambda
import app.ui.layout2.TagTextInit
import com.galtavo.transaient.ui.view.DbFrameLayout

class ItemTagView(context: Context, attrs: AttributeSet?) : DbFrameLayout(context, attrs) {
    var tagTextView: TextView? = null
    var imageView: ImageView? = null
    private var image: String? = null
    /**
     * Null or empty hides the image view and clears its drawable, so no stale picture shows when
     * the view is reused.
     */
    fun setImage(image: String?) {
        this.image = image
        if (TextUtils.isEmpty(image)) {
            imageView.hideView()
            imageView?.setImageDrawable(null)
        } else {
            if (imageView == null) {
                addDbImageView(this, ActionLambda(this, 22))
            }
            imageView.showView()
            imageView?.let {
                // The source string is passed as the placeholder option, with a 24pt corner radius
                // and a 78pt height.
                loadImageFromSource(it) { options ->
                    options.apply {
                        placeholder = image
                        radius = AdaptScreenUtils.pt2Px(24f)
                        height = AdaptScreenUtils.pt2Px(78f)
                    }
                }
            }
        }
    }

    fun setTag(s: String?) {
        // An image takes precedence: the tag is hidden and emptied whenever an image is set, or
        // when the text itself is null or empty.
        if (!TextUtils.isEmpty(image) || TextUtils.isEmpty(s)) {
            if (tagTextView != null) {
                tagTextView.hideView()
            }
            tagTextView?.text = ""
        } else {
            // The text view is only created when there is text to show, so items without tags
            // never add it.
            if (tagTextView == null) {
                addTextView(this, -1, TagTextInit(this))
            }
            tagTextView?.text = s ?: ""
            if (tagTextView != null) {
                tagTextView.showView()
            }
        }
    }
}
