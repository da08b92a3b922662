/*
 * Hosts a text editor page whose scroll view height follows the soft keyboard. onViewCreate binds
 * the layout and links the confirm button to editor changes. After the first layout pass it
 * records the scroll view height, registers with KeyboardObserver and focuses the editor. onOpen
 * and onClose resize from that height, and onDetach hides the keyboard and unregisters.
 */
package com.galtavo.transaient.ui.flash_record.details.page

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutElneZoEditPageCallbackBinding
import com.zenderex.gamma.callback.Callback
import app.popup.keyboard.KeyboardListener
import app.popup.keyboard.KeyboardObserver
import statusbar.StatusBarUtil

/**
 * Editing page that registers itself with KeyboardObserver and shrinks the scroll view while
 * the soft keyboard is shown.
 */
class EditPageCallback() : Callback(), KeyboardListener {

    private lateinit var binding: LayoutElneZoEditPageCallbackBinding

    private var originalHeight = 0 //原始高度

    /**
     * Gives the scroll view a fixed height of the recorded original height minus the keyboard
     * height, e.g. 1600 − 700 = 900 px; the change is posted to run on a later UI loop pass.
     */
    override fun onOpen(height2: Int) {
        val height1 = binding.layoutElneZoEditPageCallbackSv.height
        Log.e("onOpen", "height2: $height2  ==>$height1 originalHeight=$originalHeight")
        binding.layoutElneZoEditPageCallbackSv.post {

            binding.layoutElneZoEditPageCallbackSv.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    originalHeight - height2
                )
        }
    }

    /**
     * Zero height with weight 1 lets the LinearLayout hand the scroll view all leftover space
     * again, undoing the fixed height from onOpen.
     */
    override fun onClose() {
        Log.e("onOpen", "height2: onClose")
        binding.layoutElneZoEditPageCallbackSv.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0
            ).apply {
                weight = 1f
            }
    }

    override fun onCreateView() = R.layout.layout_flash_record_edit_page_callback

    override fun onKeyboardHeightChanged(height: Int) {
        super.onKeyboardHeightChanged(height)
    }

    override fun onViewCreate(context: Context?, view: View) {
        super.onViewCreate(context, view)
        binding = LayoutElneZoEditPageCallbackBinding.bind(view)
        binding.editStatusBarToolbar.setPadding(0, 0, 0, 0)
        StatusBarUtil.applyStatusBarPadding(binding.editStatusBarToolbar)
        // The editor starts disabled and unfocusable so it cannot take focus or raise the keyboard
        // before the scroll view height is measured below.
        binding.layoutElneZoEditPageCallbackTv.clearHistory()
        binding.layoutElneZoEditPageCallbackTv.apply {
            isFocusable = false
            isFocusableInTouchMode = false
            isEnabled = false
            isClickable = false
        }
        binding.layoutElneZoEditPageCallbackTv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The confirm button is enabled only while doYouWantToEdit() returns true, checked
            // again after every edit.
            override fun afterTextChanged(s: Editable?) {
                binding.editStatusBarToolbar.setSureEnable(binding.layoutElneZoEditPageCallbackTv.doYouWantToEdit())
            }

        })
        Log.e("onOpen", "onCreateView: ")
        binding.layoutElneZoEditPageCallbackSv.post {
            binding.layoutElneZoEditPageCallbackSv.invalidate()
            originalHeight = binding.layoutElneZoEditPageCallbackSv.height
            Log.e("onOpen", "originalHeight: $originalHeight")
            // Posted after layout, so originalHeight holds a measured value rather than 0 before
            // any onOpen can arrive; unregistering first stops a repeated onViewCreate from
            // registering this listener twice.
            KeyboardObserver.unregister(this)
            KeyboardObserver.observe(this)
            binding.layoutElneZoEditPageCallbackTv.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                isEnabled = true
                isClickable = true
            }
            binding.layoutElneZoEditPageCallbackTv.requestFocus()
            // show the keyboard once the editor has taken focus
            binding.layoutElneZoEditPageCallbackSv.postDelayed(
                {
                    KeyboardUtils.showSoftInput(binding.layoutElneZoEditPageCallbackTv)
                },
                500
            )
        }
    }

    /**
     * Hides the keyboard and then unregisters, so no later onOpen or onClose call reaches this
     * detached page's binding.
     */
    override fun onDetach() {
        KeyboardUtils.hideSoftInput(binding.layoutElneZoEditPageCallbackTv)
        super.onDetach()
        Log.e("onOpen", "onDetach: ")
        KeyboardObserver.unregister(this)
    }

}
