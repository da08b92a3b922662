/*
 * Shows a single-line edit dialog prefilled with tip and reports the outcome through callback only
 * when masked is true. Confirm reports (true, text); either cancel control, or any other close,
 * reports (false, ""). The click handlers set resultSent before calling dismiss(), and dismiss()
 * reads and then resets that flag, so each close produces at most one report. The confirm button's
 * state starts from confirmEnabled and afterwards follows whether the text is blank, and focus and
 * keyboard are requested 300 ms after onCreate.
 */
package com.galtavo.transaient.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.widget.addTextChangedListener

import app.insets.setThrottledClickListener

import com.blankj.utilcode.util.ThreadUtils
import com.talrefen.base.R
import com.galtavo.transaient.databinding.DialogRenameBinding
import com.galtavo.transaient.ui.base.BaseDialog

import java.util.regex.Pattern

class EditInfoDialog(
    context: Context,
    private val masked: Boolean?,
    private val title: String,
    private val tip: String,
    private val hint: String,
    private val callback: (user: Boolean, name: String?) -> Unit,
    private val confirmEnabled: Boolean,
) : BaseDialog(context, R.style.ViewerDialogBase) {

    companion object {
        const val defaultValue = 0
    }

    private lateinit var binding: DialogRenameBinding

    /**
     * Set by the button handlers just before dismiss(); dismiss() resets it to false afterwards,
     * so a later close through another route still reports (false, "").
     */
    private var resultSent = false

    private val emailPattern = Pattern.compile(
        "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRenameBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applyFullColorBackground()
        // The text is prefilled before the text watcher below is attached, so it does not change
        // the confirm button; the button's first state comes from confirmEnabled.
        binding.dialogRenameInput.setText(tip)
        if (masked == true) {
            binding.dialogRenameInput.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
        }
        if (!TextUtils.isEmpty(tip)) {
            // Places the cursor after the prefilled text: tip "abc" gives cursor position 3.
            binding.dialogRenameInput.setSelection(tip.length)
        }
        if (!TextUtils.isEmpty(hint)) {
            binding.dialogRenameInput.hint = hint
        }
        binding.dialogRenameTitle.text = title
        // These handlers report (false, "") themselves when masked is true, so dismiss() skips its
        // own report.
        binding.dialogRenameCanel.setThrottledClickListener(200L) {
            resultSent = true
            dismiss()
            if (masked == true) {
                callback.invoke(false, "")
            }
        }
        binding.dialogRenameCancelBtn.setThrottledClickListener(200L) {
            resultSent = true
            dismiss()
            if (masked == true) {
                callback.invoke(false, "")
            }
        }
        // From the first edit on, confirm is enabled only for non-blank text: "  " disables it and
        // "a" enables it.
        binding.dialogRenameInput.addTextChangedListener(onTextChanged = { s: CharSequence?, start: Int, before: Int, count: Int ->
            binding.dialogRenameConfirmBtn.isEnabled = !s.isNullOrBlank()
        })
        // 编辑框焦点监听
        val onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                if (hasFocus) {
                    binding.dialogRenameInput.textSize = 24f
                } else {
                    binding.dialogRenameInput.textSize = 18f
                }
            }
        binding.dialogRenameInput.onFocusChangeListener = onFocusChangeListener
        binding.dialogRenameConfirmBtn.setThrottledClickListener(200L) {
            // dismiss() runs first without invoking the callback. The (true, text) call comes
            // after it.
            resultSent = true
            dismiss()
            if (masked == true) {
                // The text is read after dismiss(), which only clears focus and leaves the text as
                // typed.
                callback.invoke(true, binding.dialogRenameInput.text.toString())
            }
        }
        // Nothing changes the text here, so this value holds until the user's first edit triggers
        // the watcher.
        if (confirmEnabled) {
            binding.dialogRenameConfirmBtn.isEnabled = true
        } else {
            binding.dialogRenameConfirmBtn.isEnabled = false
        }
        // Deferred by 300 ms so the focus and keyboard requests run after the dialog has been
        // shown rather than during onCreate.
        ThreadUtils.runOnUiThreadDelayed({
            binding.dialogRenameInput.requestFocus()
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(
                InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_IMPLICIT_ONLY
            )
        }, 300)
    }

    override fun dismiss() {
        // Clearing focus before super.dismiss() triggers the focus listener, which sets the text
        // size back to 18f.
        binding.dialogRenameInput.clearFocus()
        super.dismiss()
        // Reports a cancel only when no button handler has already handled this close.
        if (masked == true && !resultSent) {
            callback.invoke(false, "")
        }
        resultSent = false
    }
}
