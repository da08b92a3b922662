/*
 * A settings row with a subtitle and title stacked on the left and a check-box image on the right.
 * The check-box image's selected look changes only through setSelectState. The constructor reads
 * both texts from the SetItemView styled attributes, wires the click handler, and builds the text
 * column and the image, which assigns the three lateinit child fields. setEnableState restyles the
 * children while the row itself keeps receiving taps.
 */
package com.galtavo.transaient.ui.device.set.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.galtavo.transaient.R.styleable
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R
import app.insets.addDbImageView
import app.insets.addVerticalLinearLayout
import app.insets.ResourceDisplayKt.getColor
import com.galtavo.transaient.ext.lparams
import com.galtavo.transaient.ext.textView
import listener.OnSelectListener
import statelist.StateListBuilder

class SwitchItemView : DbLinerLayout {
    var selectListener: OnSelectListener? = null

    lateinit var mSubTextView: TextView
    lateinit var mTitleTextView: TextView
    lateinit var selectImageView: ImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL

        val ta = context.obtainStyledAttributes(attrs, styleable.SetItemView, 0, 0)
        // A missing attribute gives an empty string rather than null, so both text views always
        // get a value.
        val subText: String = ta.getString(styleable.SetItemView_set_item_subtitle) ?: ""
        val titleText: String = ta.getString(styleable.SetItemView_set_item_title) ?: ""
        // Recycling comes after both reads, since the typed array must not be used once it is
        // returned.
        ta.recycle()

        gravity = Gravity.CENTER_VERTICAL

        // A tap asks the owner to change the selection; the row shows it once the owner applies it.
        setOnClickListener {
            // selectImageView is assigned further down, but this lambda runs only on a tap after
            // the constructor has finished; an unselected image gives selected = true.
            val selected = !selectImageView.isSelected
            // With no listener set, a tap does nothing, and the image changes only if the listener
            // calls the passed callback.
            selectListener?.invoke(selected) { setSelectState(selected) }
        }

        addVerticalLinearLayout {
            mSubTextView = textView {
                setTextAppearance(context, R.style.TextAppearanceTitleSmall)
                text = subText
            }

            mTitleTextView = textView {
                setTextAppearance(context, R.style.TextAppearanceBodySmall)
                text = titleText
            }.apply {
                lparams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) {
                    topMargin = SizeUtils.dp2px(2f)
                }
            }
        }

        addDbImageView {
            selectImageView = this
            scaleType = ImageView.ScaleType.CENTER_CROP

            // The drawable is built from the three check-box resources with tints tied to view
            // state, so setSelected and setEnabled on the image change its look without a new
            // drawable.
            setImageDrawable(
                StateListBuilder()
                    .selector()
                    .enableEnabled(StateListBuilder()
                        .res(R.drawable.ic_kuang)
                        .tint(null, R.color.colortextquaternary)
                        .allStates()
                    )
                    .normalRes(R.drawable.ic_kuangno)
                    .normalTint(R.color.colortextprimarylight)
                    .selectedRes(R.drawable.ic_kuangyes)
                    .create()
            )
        }
    }

    /**
     * Only the children are enabled or disabled, so a disabled row still delivers taps to
     * selectListener; new colour lists are built on each call.
     */
    fun setEnableState(enable: Boolean) {
        mSubTextView.setTextColor(
            StateListBuilder()
                .normalColor(getColor(R.color.colortextsecondary, null))
                .disabledColor(getColor(R.color.colortextquaternary, null))
                .build())
        mSubTextView.setEnabled(enable)

        mTitleTextView.setTextColor(
            StateListBuilder()
                .normalColor(getColor(R.color.colortextprimary, null))
                .disabledColor(getColor(R.color.colortextquaternary, null))
                .build())
        mTitleTextView.setEnabled(enable)

        selectImageView.setEnabled(enable)
    }

    fun setSelectState(selected: Boolean) {
        // Changes the image only and never calls selectListener, so owners can set the starting
        // state without a loop.
        selectImageView.setSelected(selected)
    }
}

/** Sets the row's [SwitchItemView.selectListener]. */
fun SwitchItemView.setSelectListener(listener: (Boolean, () -> Unit) -> Any?) {
    // The wrapped listener gets the proposed state and the apply callback, which it must call for
    // the row to show the change.
    selectListener = { selected, apply -> listener(selected, apply) }
}
