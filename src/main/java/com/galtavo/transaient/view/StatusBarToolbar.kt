/*
 * A frame meant to serve as a toolbar under the status bar. It reads a status padding mode from
 * XML, defaulting to 0, and applies that mode once inflation finishes. Modes 0 and 2 make the
 * activity's status bar transparent. Modes 0 and 1 post a ToolbarPaddingRunnable for this view.
 * Any other value does nothing. Child views may draw outside the frame's bounds.
 */
package com.galtavo.transaient.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowManager
import app.insets.getActivity
import app.insets.ResourceDisplayKt.getColor
import app.ui.layout2.ToolbarPaddingRunnable
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.zenderex.atmosphere.skin.R as SkinR

open class StatusBarToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DbFrameLayout(context, attrs) {
        val statusPaddingType: Int;
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusBarToolbar, 0, 0)
        statusPaddingType = typedArray.getInteger(R.styleable.StatusBarToolbar_status_padding_type, 0)
        typedArray.recycle()
        // Lets children extend past the frame, for example into the status bar area.
        clipChildren = false
    }

    fun applyStatusBarMode(mode: Int) {
        when (mode) {
            0 -> {
                getActivity(context)?.let { activity ->
                    val color = getColor(SkinR.color.transparent, null)
                    // statusBarColor only takes effect when the window draws system bar
                    // backgrounds and is not using a translucent status bar, so both flags are set
                    // before the colour.
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    activity.window.statusBarColor = color
                }
                // Posting runs the runnable on the main thread after the current pass, and it
                // waits until the view is attached if it is not attached yet.
                post(ToolbarPaddingRunnable(this, mode))
            }
            1 -> {
                post(ToolbarPaddingRunnable(this, mode))
            }
            2 -> {
                getActivity(context)?.let { activity ->
                    val color = getColor(SkinR.color.transparent, null)
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    activity.window.statusBarColor = color
                }
            }
        }
    }

    /**
     * onFinishInflate runs only for views inflated from XML, so instances created in code must
     * call applyStatusBarMode themselves.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        applyStatusBarMode(statusPaddingType)
    }
}
