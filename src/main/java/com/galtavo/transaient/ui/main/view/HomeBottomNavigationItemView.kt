package com.galtavo.transaient.ui.main.view

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.reflect.setTextSizePt
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbLinerLayout

/**
 * One tab of the home bottom bar: an icon over a title. Selected, it shows iconSelect and a bold
 * title in titleSelectColor; otherwise icon and titleColor. The colours are resource ids.
 * selectPagPath names the tab's selection animation, kept for the bar that plays it.
 */
class HomeBottomNavigationItemView(
    context: Context,
    title: String,
    private val titleColor: Int,
    private val titleSelectColor: Int,
    private val icon: Int,
    private val iconSelect: Int,
    val selectPagPath: String?
) : DbLinerLayout(context) {

    val mImage: ImageView = ImageView(context)

    val textView: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        text = title
        setTextSizePt(10)
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(mImage, LayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f)))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = AdaptScreenUtils.pt2Px(2f)
        })
        isSelected = false
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Called by the View constructor before the children exist.
        @Suppress("SENSELESS_COMPARISON")
        if (mImage == null) return
        mImage.setImageDrawable(getDrawable(if (selected) iconSelect else icon, context))
        textView.setTextColor(getColor(if (selected) titleSelectColor else titleColor, context))
        textView.typeface = Typeface.create(textView.typeface, if (selected) Typeface.BOLD else Typeface.NORMAL)
    }
}
