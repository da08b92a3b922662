/*
 * Builds a bottom-anchored dialog entirely in code as one vertical LinearLayout. The column holds
 * a SeekBarView, then a horizontal row, then one guide view picked by the scene code. Each guide's
 * confirm line is hidden and its button is relabelled with the continue string. A click on bgView
 * is sent to BeginnerDialogClickListener with 0. After the column is built, it becomes the content
 * view, and the background and panel-inset helpers run with the same container color.
 */
package com.galtavo.transaient.ui.guide

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.drawable.DrawableBuilder
import app.insets.addHorizontalLinearLayout
import app.insets.addViewOfType
import app.insets.ResourceDisplayKt.getColor
import app.insets.hideView
import app.insets.setFrameLayoutParams
import app.insets.setThrottledClickListener
import app.reflect.CompatUtils
import beginner.guide.BeginnerDialogActions
import beginner.guide.BeginnerDialogClickListener
import beginner.guide.BeginnerIconStyler
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R.style
import com.galtavo.entity.ann.SceneType
import com.galtavo.string.R.string
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.view.SeekBarView
import com.zenderex.atmosphere.skin.R

/**
 * A null activity throws NullPointerException here during construction, even though the parameter
 * type allows null.
 */
class BeginnerDialog(activity: FragmentActivity?, mSceneTypeCode: String) : BaseDialog(activity!!, style.ViewerDialogBase) {
    private val sceneTypeCode = mSceneTypeCode
    /**
     * onCreate reads this field right after the SeekBarView is added, so it must be assigned by
     * then. Reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mSeekBarView: SeekBarView

    companion object {
        const val defaultSceneCode = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The color is read once so that the rounded background and applyPanelInset use the same
        // value.
        val bgColor = getColor(R.color.colorbgcontainer, context)
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            clipToPadding = false
            setFrameLayoutParams(MATCH_PARENT, WRAP_CONTENT, BeginnerIconStyler.BOTTOM_GRAVITY_PARAMS)
            gravity = Gravity.BOTTOM
            background = DrawableBuilder().apply {
                // pt2Px turns 24 pt into whole pixels for the current screen, and toFloat then
                // suits cornerRadii. Two of the four radii are 0.
                cornerRadii(0f, 0f, AdaptScreenUtils.pt2Px(24f).toFloat(), AdaptScreenUtils.pt2Px(24f).toFloat())
                solidColor = bgColor
            }.build()
            orientation = LinearLayout.VERTICAL
            // Children stack in the order they are added: seek bar first, then the horizontal row,
            // then the scene guide.
            addViewOfType(SeekBarView::class.java, BeginnerDialogActions(this@BeginnerDialog, 1))
            // This depends on mSeekBarView already being set, and it is passed the column itself.
            mSeekBarView.bindTargetView(this)
            addHorizontalLinearLayout(WRAP_CONTENT, BeginnerDialogActions(this@BeginnerDialog, 3))
            bgView.setThrottledClickListener(200L, BeginnerDialogClickListener(this@BeginnerDialog, 0))

            // A code that matches none of these branches adds no guide view, leaving only the seek
            // bar and the row. CallRecording appears only in this dialog, not in BeginnerActivity.
            when (sceneTypeCode) {
                SceneType.PhoneticTranslation.code -> {
                    // Both apply blocks run on the new view, so binding refers to that view's own
                    // binding. The dialog version hides the confirm line and swaps the button
                    // text.
                    BeginnerYyfyView(context, null).apply { binding.confirmLine.hideView() }.apply {
                        binding.activityBegineerConfirmButton.text = CompatUtils.getStringRes(string.continue_27ca56)
                    }.also {
                        addView(it)
                    }
                }
                SceneType.OfflineTranscription.code -> {
                    BeginnerLyzxAucView(context, null).apply { binding.confirmLine.hideView() }.apply {
                        binding.activityBegineerConfirmButton.text = CompatUtils.getStringRes(string.continue_27ca56)
                    }.also {
                        addView(it)
                    }
                }
                SceneType.RecordingTranscription.code -> {
                    BeginnerLyzxView(context, null).apply { binding.confirmLine.hideView() }.apply {
                        binding.activityBegineerConfirmButton.text = CompatUtils.getStringRes(string.continue_27ca56)
                    }.also {
                        addView(it)
                    }
                }
                SceneType.SimultaneousInterpretation.code -> {
                    BeginnertscyView(context, null).apply { binding.confirmLine.hideView() }.apply {
                        binding.activityBegineerConfirmButton.text = CompatUtils.getStringRes(string.continue_27ca56)
                    }.also {
                        addView(it)
                    }
                }
                SceneType.CallRecording.code -> {
                    // BeginnerTranscriptionView's binding names its line
                    // activityBegineerConfirmLine instead of confirmLine.
                    BeginnerTranscriptionView(context, null).apply { binding.activityBegineerConfirmLine.hideView() }.apply {
                        binding.activityBegineerConfirmButton.text = CompatUtils.getStringRes(string.continue_27ca56)
                    }.also {
                        addView(it)
                    }
                }
            }
        }.run {
            // run receives the finished column; the background and inset helpers are applied after
            // it becomes the content view.
            setContentView(this)
            applyFullColorBackground()
            applyPanelInset(bgColor, this)
        }
    }
}
