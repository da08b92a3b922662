/*
 * A horizontal two-choice language picker that inflates a source label, a target label and a
 * switch icon, and reports taps through one optional listener. Tapping a label selects it,
 * deselects the other and calls onLanguageSwitch(isLeft), where true means the source side.
 * Tapping the icon calls the no-argument onLanguageSwitch and leaves the selection unchanged.
 * setCurrentMode, setLeft and setRight change the labels from code without calling the listener,
 * so callers that need a notification must send it themselves.
 */
package com.tencent.cloud.tuikit.roomkit.view.main.language.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.tencent.cloud.tuikit.roomkit.R
import com.tencent.cloud.tuikit.roomkit.databinding.TuiroomkitLayoutMultipleLanguageSelectVBinding

class MultipleLanguageSelectView(
    context: Context,
    attrs: AttributeSet? = null
) : DbLinerLayout(context, attrs) {
    /**
     * Null until setOnLanguageSwitchListener is called; every handler uses a safe call, so taps
     * before then only change which label is selected.
     */
    private var onLanguageSwitchListener: OnLanguageSwitchListener? = null
    /**
     * The layout is inflated with this view as its parent, so its children are attached here, and
     * the binding is built from that result.
     */
    val binding: TuiroomkitLayoutMultipleLanguageSelectVBinding = TuiroomkitLayoutMultipleLanguageSelectVBinding.bind(View.inflate(context, R.layout.tuiroomkit_layout_multiple_language_select_v, this))

    init {
        orientation = HORIZONTAL
        // All three click handlers are registered with the same 200L value passed to
        // setThrottledClickListener.
        binding.layoutMultipleLanguageSelectSwitchIcon.setThrottledClickListener(200L) {
            onLanguageSwitchListener?.onLanguageSwitch()
        }
        binding.layoutMultipleLanguageSelectSourceText.setThrottledClickListener(200L) {
            binding.layoutMultipleLanguageSelectSourceText.isSelected = true
            binding. layoutMultipleLanguageSelectTargetText.isSelected = false
            onLanguageSwitchListener?.onLanguageSwitch(true)
        }
        binding.layoutMultipleLanguageSelectTargetText.setThrottledClickListener(200L) {
            binding.layoutMultipleLanguageSelectSourceText.isSelected = false
            binding. layoutMultipleLanguageSelectTargetText.isSelected = true
            onLanguageSwitchListener?.onLanguageSwitch(false)
        }
        // The source side starts out selected, so isLeftSelect returns true before any tap or mode
        // change.
        binding.layoutMultipleLanguageSelectSourceText.isSelected = true
        binding.layoutMultipleLanguageSelectTargetText.isSelected = false
        // The drawable is mutated before tinting so the tint applies to this icon's copy and not
        // to drawable state shared with other views; if there is no drawable, both values are null
        // and the icon image is cleared.
        val switchIconDrawable = binding.layoutMultipleLanguageSelectSwitchIcon.drawable
        val mutate = switchIconDrawable?.mutate()
        mutate?.setTint(getColor(com.zenderex.atmosphere.skin.R.color.colortextprimary, context))
        binding.layoutMultipleLanguageSelectSwitchIcon.setImageDrawable(mutate)
    }

    /**
     * Returns false only when the target is selected and the source is not; with both unselected,
     * for example after setCurrentMode(5), it still returns true.
     */
    fun isLeftSelect() = binding.layoutMultipleLanguageSelectSourceText.isSelected || !binding. layoutMultipleLanguageSelectTargetText.isSelected

    /**
     * Mode 0 selects the source and enables both labels; mode 1 selects the source and disables
     * the target; mode 2 selects the target and disables the source; any other value deselects
     * both and leaves the enabled flags as they were.
     */
    fun setCurrentMode(mode: Int) {
        when (mode) {
            0 -> {
                binding.layoutMultipleLanguageSelectSourceText.isSelected = true
                binding.layoutMultipleLanguageSelectSourceText.isEnabled = true
                binding. layoutMultipleLanguageSelectTargetText.isSelected = false
                binding. layoutMultipleLanguageSelectTargetText.isEnabled = true
            }
            1 -> {
                binding.layoutMultipleLanguageSelectSourceText.isSelected = true
                binding.layoutMultipleLanguageSelectSourceText.isEnabled = true
                binding. layoutMultipleLanguageSelectTargetText.isSelected = false
                binding. layoutMultipleLanguageSelectTargetText.isEnabled = false
            }
            2 -> {
                binding.layoutMultipleLanguageSelectSourceText.isSelected = false
                binding.layoutMultipleLanguageSelectSourceText.isEnabled = false
                binding. layoutMultipleLanguageSelectTargetText.isSelected = true
                binding. layoutMultipleLanguageSelectTargetText.isEnabled = true
            }
            else -> {
                binding.layoutMultipleLanguageSelectSourceText.isSelected = false
                binding. layoutMultipleLanguageSelectTargetText.isSelected = false
            }
        }
    }

    /**
     * Changes only the selection, not the enabled flags, so a label disabled by setCurrentMode
     * stays disabled.
     */
    fun setLeft() {
        binding.layoutMultipleLanguageSelectSourceText.isSelected = true
        binding. layoutMultipleLanguageSelectTargetText.isSelected = false
    }

    fun setOnLanguageSwitchListener(listener: OnLanguageSwitchListener) {
        this.onLanguageSwitchListener = listener
    }

    fun setRight() {
        binding.layoutMultipleLanguageSelectSourceText.isSelected = false
        binding. layoutMultipleLanguageSelectTargetText.isSelected = true
    }

    fun setSourceLanguage(language: String) {
        binding.layoutMultipleLanguageSelectSourceText.text = language
    }

    fun setTargetLanguage(language: String) {
        binding.layoutMultipleLanguageSelectTargetText.text = language
    }

    /**
     * The no-argument callback is for the switch icon, and the Boolean callback is for label taps.
     */
    interface OnLanguageSwitchListener {

        fun onLanguageSwitch()

        fun onLanguageSwitch(isLeft: Boolean)
    }
}
