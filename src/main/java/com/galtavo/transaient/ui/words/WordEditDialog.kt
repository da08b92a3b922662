/*
 * Builds a bottom panel dialog for entering a word: a SeekBarView, a title, a DbEditText, a
 * subtitle and a horizontal row are stacked in a vertical LinearLayout with a rounded
 * container-colored background. wordText, wordBean, callback and editText are exposed as JVM
 * fields, and onCreate passes this dialog to WordEditTextStyle and WordEditDialogLambda. The
 * SeekBarView is stored in mSeekBarView as it is created and later bound to the whole panel.
 */
package com.galtavo.transaient.ui.words

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R as BaseR
import com.galtavo.entity.word.WordBean
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.view.DbEditText
import com.galtavo.transaient.view.SeekBarView
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder
import app.insets.ViewExtensions.addHorizontalLinearLayout
import app.insets.addHorizontalLinearLayout
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.addViewOfType
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.words.personal.AddWordButtonStyle
import app.words.personal.WordEditDialogLambda
import app.words.personal.WordEditTextStyle
import app.words.personal.WordLayoutInitializer

class WordEditDialog(
    context: Context,
    @JvmField val wordText: String?,
    @JvmField val wordBean: WordBean?,
    /** Called with true and the trimmed text on confirm, with false on cancel. */
    @JvmField val callback: ((Boolean, String) -> Unit)?
) : BaseDialog(context, BaseR.style.ViewerDialogBase) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var mSeekBarView: SeekBarView

    /**
     * Starts null; nothing in onCreate assigns it.
     */
    @JvmField var editText: DbEditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val color = getColor(R.color.colorbgcontainer, context)
        // Orientation keeps LinearLayout's horizontal default here and is switched to vertical
        // further down, before any child is added.
        val frameLayout = LinearLayout(context).apply {
            clipToPadding = false
        }
        // The panel spans the width (-1, MATCH_PARENT) and wraps its height (-2, WRAP_CONTENT).
        frameLayout.setFrameLayoutParams(-1, -2, WordLayoutInitializer.frameBottomGravityAlt)
        // Tapping rootView outside the panel's own click handlers dismisses the dialog.
        rootView.setThrottledClickListener(200L) { dismiss() }
        frameLayout.gravity = Gravity.BOTTOM
        frameLayout.background = DrawableBuilder().apply {
            setCorners(0f, 0f, AdaptScreenUtils.pt2Px(24f).toFloat(), AdaptScreenUtils.pt2Px(24f).toFloat())
            solidColor = color
        }.build()
        frameLayout.orientation = LinearLayout.VERTICAL
        // The block stores the new SeekBarView in mSeekBarView; this must run before
        // bindTargetView below reads the lateinit property, or Kotlin throws
        // UninitializedPropertyAccessException.
        frameLayout.addViewOfType(SeekBarView::class.java) {
            mSeekBarView = this
        }
        with(frameLayout) {
            addTextView(-1, AddWordButtonStyle)
            addViewOfType(DbEditText::class.java, WordEditTextStyle(this@WordEditDialog))
            addTextView(-1, WordLayoutInitializer.subtitleTextInitializer)
            addHorizontalLinearLayout(-2, WordEditDialogLambda(this@WordEditDialog, 2))
        }
        // Binding happens only after every child is added, so the seek bar is bound to the fully
        // built panel.
        mSeekBarView.bindTargetView(frameLayout)
        setContentView(frameLayout)
        applyFullColorBackground()
        applyPanelInset(color, frameLayout)
    }

}
