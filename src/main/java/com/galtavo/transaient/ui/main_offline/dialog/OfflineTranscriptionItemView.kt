/*
 * Builds a horizontal list row in code: an icon, a vertical column for the title and option text,
 * and a selection indicator, added in that order between 16 pt side paddings.
 */
package com.galtavo.transaient.ui.main_offline.dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbLinerLayout
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addVerticalLinearLayout
import app.insets.addVerticalLinearLayout
import app.ui.transcript.CheckboxImageInitializer
import app.ui.transcript.TranscriptionItemLayoutBuilder

/**
 * 离线转写列表项：图标、标题与选项文字、右侧选中指示。
 */
class OfflineTranscriptionItemView(context: Context, attrs: AttributeSet?) :
    DbLinerLayout(context, attrs) {

    /**
     * These views are lateinit. Any setter below throws UninitializedPropertyAccessException if
     * its view has not been assigned yet.
     */
    lateinit var mIconIv: ImageView
    lateinit var mTitleTv: TextView
    lateinit var mOptionTv: TextView
    lateinit var mSelectOptionIv: ImageView

    fun setIcon(res: Int) {
        mIconIv.setImageResource(res)
    }

    fun setTitleTv(msg: String) {
        mTitleTv.text = msg
    }

    fun setOptionTv(msg: String) {
        mOptionTv.text = msg
    }

    /**
     * Passes the row's selected state on to the indicator, so the indicator's look follows the
     * row.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        mSelectOptionIv.isSelected = selected
    }

    init {
        orientation = LinearLayout.HORIZONTAL

        // Horizontal padding only; the top and bottom padding stay at 0.
        setPadding(AdaptScreenUtils.pt2Px(16f), 0, AdaptScreenUtils.pt2Px(16f), 0)

        // 图标、标题/选项文字区、选中指示依次加入。
        addDbImageView(TranscriptionItemLayoutBuilder(this, 0))

        addVerticalLinearLayout(TranscriptionItemLayoutBuilder(this, 1))

        addDbImageView(CheckboxImageInitializer(this))
    }
}
