/*
 * Toolbar with cancel, sure, back and forward buttons for note editing. Each button click goes to
 * a BaseEditToolbarClickListener indexed 0 to 3, throttled to 200 ms. Back and forward start
 * disabled and are turned on by callers through setButtonsEnabled or setNavigationEnabled.
 * Subclasses override onBack and onForward, which do nothing here.
 */
package com.galtavo.transaient.ui.note.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.note.ui.BaseEditToolbarClickListener
import com.galtavo.transaient.R.layout
import com.galtavo.transaient.databinding.LayoutEditStatusBarToolbarBinding

 open class BaseEditStatusBarToolbar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Inflated into this layout, which is also its parent.
     */
    val binding = LayoutEditStatusBarToolbarBinding.bind(View.inflate(context, layout.layout_edit_status_bar_toolbar, this))
    /** Told false for the back button and true for the forward button. */
    @JvmField
    var backOrForwardListener: ((Boolean) -> Unit)? = null

    /**
     * Passing null clears the listener.
     */
    fun setOnBackOrForwardListener(listener: ((Boolean) -> Unit)?) {
        backOrForwardListener = listener
    }

    init {
        binding.editStatusBarToolbarCancel.setThrottledClickListener(200L,
            BaseEditToolbarClickListener(this, 0))
        binding.editStatusBarToolbarSure.setThrottledClickListener(200L,
            BaseEditToolbarClickListener(this, 1))
        binding.editStatusBarToolbarBack.setThrottledClickListener(200L,
            BaseEditToolbarClickListener(this, 2))
        binding.editStatusBarToolbarForward.setThrottledClickListener(200L,
            BaseEditToolbarClickListener(this, 3))
        // Only back and forward are disabled at start; cancel and sure start enabled.
        setButtonsEnabled(false, false)
    }


    /**
     * No-op here; EditStatusBarToolbar overrides it.
     */
    open fun onBack() {

    }

    /**
     * isEnd selects the forward pair when true and the back pair when false; each button and its
     * icon always change together.
     */
    fun setButtonsEnabled(isEnd: Boolean, enabled: Boolean) {
        val view = binding
        if (isEnd) {
            if (enabled) {
                view.editStatusBarToolbarForward.isEnabled = true
                view.editStatusBarToolbarForwardIv.isEnabled = true
            } else {
                view.editStatusBarToolbarForward.isEnabled = false
                view.editStatusBarToolbarForwardIv.isEnabled = false
            }
        } else {
            if (enabled) {
                view.editStatusBarToolbarBack.isEnabled = true
                view.editStatusBarToolbarBackIv.isEnabled = true
            } else {
                view.editStatusBarToolbarBack.isEnabled = false
                view.editStatusBarToolbarBackIv.isEnabled = false
            }
        }
    }

     open fun onForward() {

    }

    /**
     * Forward needs upOrNodo and enabled, and back needs sure and enabled. For example,
     * enabled=false disables both, and (true, false, true) enables only back.
     */
    fun setNavigationEnabled(sure: Boolean, upOrNodo: Boolean, enabled: Boolean) {
        val view = binding
        val forwardEnabled = upOrNodo && enabled
        view.editStatusBarToolbarForward.isEnabled = forwardEnabled
        view.editStatusBarToolbarForwardIv.isEnabled = forwardEnabled
        val backEnabled = enabled && sure
        view.editStatusBarToolbarBack.isEnabled = backEnabled
        view.editStatusBarToolbarBackIv.isEnabled = backEnabled
    }

    /**
     * Touches only the sure button, never cancel.
     */
    fun setSureEnable(enable: Boolean) {
        val view = binding
        view.editStatusBarToolbarSure.isEnabled = enable
    }

    companion object {
        const val defaultInt = 0
    }
}
