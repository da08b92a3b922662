/*
 * Builds a bottom panel dialog that shows a title, five tip rows read from string resources and a
 * confirm button, stacked in a vertical LinearLayout with a rounded container-colored background.
 * Each tip row is a horizontal layout holding an icon followed by the tip text. The SeekBarView
 * created first is kept in mSeekBarView and bound to the finished panel before the content is set,
 * and the confirm button's style receives this dialog.
 */
package com.galtavo.transaient.ui.words


import app.reflect.getStringRes
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R as BaseR
import com.galtavo.string.R as StringR
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.view.SeekBarView
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder
import app.insets.ViewExtensions.addHorizontalLinearLayout
import app.insets.addHorizontalLinearLayout
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.addViewOfType
import app.insets.addDbImageView
import app.insets.setLinearLayoutParams
import app.words.personal.WordTipsTextStyle
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.words.personal.IKnowButtonStyle
import app.words.personal.TipsTitleTextStyle
import app.words.personal.WordLayoutInitializer

class WordTipsDialog(
    context: Context,
    callback: ((Boolean) -> Unit)?
) : BaseDialog(context, BaseR.style.ViewerDialogBase) {

    /** Called with true when the tips are confirmed. */
    @JvmField val callback: ((Boolean) -> Unit)? = callback

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var mSeekBarView: SeekBarView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val color = getColor(R.color.colorbgcontainer, context)
        val frameLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            clipToPadding = false
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height wrapped to the content.
        frameLayout.setFrameLayoutParams(-1, -2, WordLayoutInitializer.frameBottomGravityOther)
        // Any tap on rootView that reaches this listener dismisses the dialog.
        rootView.setThrottledClickListener(200L) { dismiss() }
        frameLayout.gravity = Gravity.BOTTOM
        frameLayout.background = DrawableBuilder().apply {
            setCorners(0f, 0f, AdaptScreenUtils.pt2Px(24f).toFloat(), AdaptScreenUtils.pt2Px(24f).toFloat())
            solidColor = color
        }.build()
        // Repeats the vertical orientation already set in the apply block above; either one alone
        // gives the same layout.
        frameLayout.orientation = LinearLayout.VERTICAL
        // Assigning mSeekBarView here is what lets bindTargetView below read the lateinit property
        // without throwing.
        frameLayout.addViewOfType(SeekBarView::class.java) {
            mSeekBarView = this
        }
        with(frameLayout) {
            addTextView(-1, TipsTitleTextStyle)
            // The five strings are looked up when onCreate runs and shown in resource order, tip 1
            // at the top.
            listOf(
                getStringRes(StringR.string.personal_words_tip_1),
                getStringRes(StringR.string.personal_words_tip_2),
                getStringRes(StringR.string.personal_words_tip_3),
                getStringRes(StringR.string.personal_words_tip_4),
                getStringRes(StringR.string.personal_words_tip_5)
            ).forEach { tip ->
                addHorizontalLinearLayout(-2) {
                    // One tip row: full width, the tip icon, then the text.
                    setLinearLayoutParams(-1, -2, WordLayoutInitializer.topSideMargins)
                    addDbImageView(WordLayoutInitializer.iconImageInitializer)
                    addTextView(-1, WordTipsTextStyle(tip))
                }
            }
            // Added after the loop, so the confirm button is always the last child, below the
            // fifth tip.
            addTextView(-1, IKnowButtonStyle(this@WordTipsDialog))
        }
        // The seek bar is bound only after the title, all five rows and the button exist.
        mSeekBarView.bindTargetView(frameLayout)
        setContentView(frameLayout)
        applyFullColorBackground()
        applyPanelInset(color, frameLayout)
    }
}
