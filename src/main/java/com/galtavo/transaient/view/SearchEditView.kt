/*
 * A rounded search box built from a fixed layout, with an icon and a title configured through XML
 * attributes. The init block inflates the layout and fails fast if either child is missing. It
 * then applies the optional icon, title, icon size and title margin from the styled attributes,
 * recycles them, and finally draws a stroked, rounded background.
 */
package com.galtavo.transaient.view

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import app.insets.ResourceDisplayKt.getColor
import app.drawable.DrawableBuilder
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R as SkinR

class SearchEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var searchBgColor = -1

    init {
        val view = View.inflate(context, R.layout.layout_search_edit_view, this)
        // A missing child throws a NullPointerException that names the missing resource, rather
        // than failing later on a null view.
        val viewDbSearchIv: ImageView =
            ViewBindings.findChildViewById<ImageView>(view, R.id.tv_layout_note_search_iv)
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.tv_layout_note_search_iv)
                )
        val viewDbSearchTitle: DbTextView =
            ViewBindings.findChildViewById<DbTextView>(view, R.id.tv_layout_note_search_title)
                ?: throw NullPointerException(
                    "Missing required view with ID: " +
                        view.resources.getResourceName(R.id.tv_layout_note_search_title)
                )
        val typeArray: TypedArray = context.obtainStyledAttributes(attrs,
            R.styleable.SearchEditView, 0, 0)
        val drawable = typeArray.getDrawable(R.styleable.SearchEditView_search_icon)
        val searchTitle = typeArray.getString(R.styleable.SearchEditView_search_title) ?: ""
        // Size is read in pt and 0 keeps the layout's own icon size; 20 gives a 20pt square icon,
        // centred vertically with a 16pt left margin.
        val searchSize = typeArray.getInteger(R.styleable.SearchEditView_search_size, 0)
        // -1 serves as the "not set" sentinel. Since -1 is also the ARGB value of opaque white, an
        // attribute colour of exactly that value ends up with the default fill as well.
        searchBgColor = typeArray.getColor(R.styleable.SearchEditView_search_bg_color, -1)
        if (!TextUtils.isEmpty(searchTitle)) {
            viewDbSearchTitle.text = searchTitle
        }
        drawable?.let {
            viewDbSearchIv.background = it
        }
        if (searchSize != 0) {
            val size = searchSize.toFloat()
            val width = AdaptScreenUtils.pt2Px(size)
            val height = AdaptScreenUtils.pt2Px(size)
            viewDbSearchIv.layoutParams = FrameLayout.LayoutParams(width, height).apply {
                gravity = Gravity.CENTER_VERTICAL
                leftMargin = AdaptScreenUtils.pt2Px(16f)
            }
        }

        // The title margin is also given in pt, and 0 leaves the layout's margin as it is.
        val searchLeftMarginS = typeArray.getInteger(R.styleable.SearchEditView_search_tv_marginLeft, 0)
        if (searchLeftMarginS != 0) {
            val layoutParams: ViewGroup.LayoutParams = viewDbSearchTitle.layoutParams
            // Inside this FrameLayout subclass, LayoutParams means FrameLayout.LayoutParams.
            val layoutParams1: FrameLayout.LayoutParams = layoutParams as? LayoutParams ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams1.leftMargin = AdaptScreenUtils.pt2Px(searchLeftMarginS.toFloat())
        }


        // Recycling happens only after every attribute, including the margin, has been read.
        typeArray.recycle()

        background = DrawableBuilder().apply {
            cornerRadius = AdaptScreenUtils.pt2Px(10f).toFloat()
            strokeWidth = AdaptScreenUtils.pt2Px(1f).toFloat()
            strokeColor = getColor(SkinR.color.colorbgcomponentstroke, null)
            // The fill uses searchBgColor unless it is still the -1 sentinel.
            fillColor = if (searchBgColor == -1) {
                getColor(SkinR.color.colorbgcontainer, null)
            } else {
                searchBgColor
            }
        }.build()
    }

}
