/*
 * A horizontal row with a rounded, filled background, holding a text view and an image that
 * mirrors the row's selected state. init draws a 16 pt rounded background in the secondary
 * container colour and adds the two children through addTextView and addDbImageView. textView and
 * imageView are lateinit, so they must be assigned during that setup. Otherwise setSelected or
 * setText throws UninitializedPropertyAccessException.
 */
package com.galtavo.transaient.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import app.drawable.DrawableBuilder
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getColor
import app.order.ActionLambda
import app.ui.layout2.SwitchItemTextInit
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R

class DbSwitchItemView(context: Context, attrs: AttributeSet?) : DbLinerLayout(context, attrs) {
    lateinit var textView: TextView
    lateinit var imageView: ImageView

    init {
        orientation = HORIZONTAL
        val builder = DrawableBuilder()
        builder.cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()
        builder.fillColor = getColor(R.color.colorbgsecondarycontainer, null)
        background = builder.build()
        addTextView(this, -1, SwitchItemTextInit(this))
        addDbImageView(this, ActionLambda(this, 21))
    }

    /**
     * Passing the state down keeps the image's selector in step with the row.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        imageView.isSelected = selected
    }

    fun setText(text: String) {
        textView.text = text
    }

}
