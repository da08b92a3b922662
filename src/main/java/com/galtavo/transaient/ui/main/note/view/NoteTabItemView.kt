/*
 * One tab in the note category bar: a DbFrameLayout holding a text label and an indicator image
 * that is shown only while selected. The constructor adds both children through NoteTabViewInit
 * callbacks and then reads the optional title attribute. setSelected changes colour, boldness, a
 * 1.33× scale animation and the label's side margins together.
 */
package com.galtavo.transaient.ui.main.note.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.britetec.ViewActionRunnable
import app.insets.addDbImageView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getColor
import app.insets.hideView
import app.insets.setFrameLayoutParams
import app.insets.showView
import app.note.action.NoteTabViewInit
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R.styleable
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.zenderex.atmosphere.skin.R

/**
 * 笔记分类 Tab 选项
 */
class NoteTabItemView : DbFrameLayout {
    /**
     * Never assigned in this class, so the NoteTabViewInit callbacks passed to the add calls must
     * set both before the title is applied.
     */
    lateinit var mTextView: TextView
    lateinit var mImageView: ImageView
    val normalMargin = AdaptScreenUtils.pt2Px(8f)
    /**
     * 10.64 is 8 × 1.33, the same factor used for the selection scale.
     */
    val selectedMargin = AdaptScreenUtils.pt2Px(10.64f)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.addTextView(-1, NoteTabViewInit(this, 0))
        this.addDbImageView(NoteTabViewInit(this, 1))
        // -2, -1 means wrap content in width and match parent in height.
        this.setFrameLayoutParams(-2, -1, null)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, styleable.NoteTabItemView, 0, 0)
            val title = typedArray.getString(styleable.NoteTabItemView_fun_item_title)
            // A missing title attribute yields null, which shows as empty text.
            mTextView.setText(title ?: "")
            typedArray.recycle()
        }
        mTextView.post(ViewActionRunnable(this, 14))
    }

    fun setContent(content: String?) = mTextView.setText(content ?: "")

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            mTextView.setTextColor(getColor(R.color.colortextprimary, null))
            mImageView.showView()
            // Cancelling first stops a half-finished deselect animation from competing with this
            // one.
            mTextView.animate().cancel()
            mTextView.getPaint().setFakeBoldText(true)
            mTextView.animate().scaleX(1.33f)
                .scaleY(1.33f)
                .setDuration(200)
                .start()
            // Scaling doesn't change layout size, so the margin grows by the same factor to widen
            // the gap to neighbouring tabs.
            setHorizontalMargin(selectedMargin, mTextView)
        } else {
            mTextView.animate().cancel()
            mTextView.setTextColor(getColor(R.color.colortextsecondary, null))
            mImageView.hideView()
            mTextView.getPaint().setFakeBoldText(false)
            mTextView.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
            setHorizontalMargin(normalMargin, mTextView)
        }
    }

    companion object {
        fun setHorizontalMargin(margin: Int, textView: TextView?) {
            // A null textView throws; layout params that aren't margin params are left unchanged.
            val layoutParams = textView!!.getLayoutParams()
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.setMarginStart(margin)
                layoutParams.setMarginEnd(margin)
                textView.setLayoutParams(layoutParams)
            }
        }
    }
}
