/*
 * A horizontal two-language picker with two selectable language texts, a switch icon, and labels
 * and images that callers fill through binding. Its binding is built at inflation by looking up
 * each required child by ID, and construction fails with the missing resource name. A tap on
 * either text selects it, deselects the other, and reports which one was chosen to the
 * LanguageSwitchListener; a tap on the switch icon reports a plain switch. setCurrentMode and
 * setSwapEnabled control which of these taps are possible and how the views look.
 */
package com.galtavo.transaient.ui.language.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutMultipleLanguageSelectVBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import app.insets.setThrottledClickListener
import app.language.LanguageSwitchListener

class MultipleLanguageSelectView : DbLinerLayout {

    private var onLanguageSwitchListener: LanguageSwitchListener? = null
    /**
     * Runs as a property initializer after the superclass constructor and before the constructor
     * body, so the click wiring below already has every view.
     */
    val binding = run {
        val rootView = View.inflate(context, R.layout.layout_multiple_language_select_v, this)

        // ViewBindings.findChildViewById returns null for an absent ID; this turns the null into a
        // NullPointerException naming the resource, so a layout missing any listed view fails at
        // construction.
        fun <T : View> findById(id: Int): T = ViewBindings.findChildViewById(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(id)}")

        // The containers are only required to be present, they are not part of the binding
        findById<LinearLayout>(R.id.layout_multiple_language_select_source_container)
        LayoutMultipleLanguageSelectVBinding(
            rootView,
            findById(R.id.layout_multiple_language_select_source_image),
            findById(R.id.layout_multiple_language_select_source_label),
            findById(R.id.layout_multiple_language_select_source_text),
            findById<ImageView>(R.id.layout_multiple_language_select_switch_icon)
                .also { findById<LinearLayout>(R.id.layout_multiple_language_select_target_container) },
            findById(R.id.layout_multiple_language_select_target_label),
            findById(R.id.layout_multiple_language_select_target_label_image),
            findById(R.id.layout_multiple_language_select_target_text)
        )
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        // The switch icon calls onLanguageSwitch with no argument; while no listener is set, a tap
        // does nothing.
        binding.e.setThrottledClickListener(200L) { view ->
            onLanguageSwitchListener?.onLanguageSwitch()
        }
        // Selecting d reports true and selecting h reports false; before a listener is set, taps
        // still move the selection.
        binding.d.setThrottledClickListener(200L) { view ->
            binding.d.isSelected = true
            binding.h.isSelected = false
            onLanguageSwitchListener?.onLanguageSwitch(true)
        }
        binding.h.setThrottledClickListener(200L) { view ->
            binding.d.isSelected = false
            binding.h.isSelected = true
            onLanguageSwitchListener?.onLanguageSwitch(false)
        }
        // d starts selected, which matches mode 0 until setCurrentMode changes it.
        binding.d.isSelected = true
        binding.h.isSelected = false
    }

    fun setSourceLanguage(language: String) {
        binding.d.text = language
    }

    fun setTargetLanguage(language: String) {
        binding.h.text = language
    }

    fun setOnLanguageSwitchListener(listener: LanguageSwitchListener) {
        onLanguageSwitchListener = listener
    }

    /**
     * The switch icon takes taps only while enabled.
     */
    fun setSwapEnabled(enabled: Boolean) {
        // setCurrentMode never changes this flag, so whether a swap is available is set only here.
        binding.e.isEnabled = enabled
    }

    fun updateSwitchIcon(isAllSwitch: Boolean) {
        binding.e.apply {
            // The tag records which icon is showing; both icons get the same colortextprimary
            // tint, resolved against this view's context.
            tag = isAllSwitch
            if (isAllSwitch) {
                setImageDrawable(
                    R.drawable.icon_arrow_right.getDrawable()?.apply {
                        setTint(com.zenderex.atmosphere.skin.R.color.colortextprimary.getColor(this@MultipleLanguageSelectView.context))
                    }
                )
            } else {
                setImageDrawable(
                    R.drawable.icon_arrow_left_right.getDrawable()?.apply {
                        setTint(com.zenderex.atmosphere.skin.R.color.colortextprimary.getColor(this@MultipleLanguageSelectView.context))
                    }
                )
            }
        }
    }


    fun setCurrentMode(currentMode: Int) {

        // Mode 0 enables both texts with d selected. Modes 1 and 2 enable and select only d or
        // only h. Mode 3 disables and deselects both. Mode 4 does the same in the quaternary color
        // and also dims the switch icon. Any other value leaves the views unchanged, and no mode
        // calls the listener.
        when (currentMode) {

            0 -> {

                binding.d.isEnabled = true
                binding.h.isEnabled = true
                binding.d.isSelected = true
                binding.h.isSelected = false

                binding.d.setTextColor(com.zenderex.atmosphere.skin.R.color.colortextprimary.getColor())
                binding.h.setTextColor(com.zenderex.atmosphere.skin.R.color.colortextprimary.getColor())

            }

            1 -> {

                binding.d.isEnabled = true
                binding.d.isSelected = true
                binding.h.isSelected = false
                binding.h.isEnabled = false

                binding.d.setTextColor(com.zenderex.atmosphere.skin.R.color.colortextprimary.getColor())
                binding.h.setTextColor(com.zenderex.atmosphere.skin.R.color.colortextprimary.getColor())

            }

            3 -> {

                binding.d.isSelected = false
                binding.d.isEnabled = false

                binding.h.isSelected = false
                binding.h.isEnabled = false

                binding.d.setTextColor(com.zenderex.atmosphere.skin.R.color.colortextprimary.getColor())
                binding.h.setTextColor(com.zenderex.atmosphere.skin.R.color.colortextprimary.getColor())


            }

            2 -> {
                binding.d.isSelected = false
                binding.d.isEnabled = false

                binding.h.isSelected = true
                binding.h.isEnabled = true

                binding.d.setTextColor(com.zenderex.atmosphere.skin.R.color.colortextprimary.getColor())
                binding.h.setTextColor(com.zenderex.atmosphere.skin.R.color.colortextprimary.getColor())
            }
            4 -> {
                binding.d.isSelected = false
                binding.d.isEnabled = false

                binding.h.isSelected = false
                binding.h.isEnabled = false

                binding.d.setTextColor(com.zenderex.atmosphere.skin.R.color.colortextquaternary.getColor())
                binding.h.setTextColor(com.zenderex.atmosphere.skin.R.color.colortextquaternary.getColor())
                // mutate gives the icon its own drawable state, so the tint does not spread to
                // other uses of the same resource; the dim tint stays until updateSwitchIcon sets
                // a new drawable, because modes 0 to 3 do not touch the icon.
                binding.e.getDrawable()?.mutate()?.apply {
                    setTint(com.zenderex.atmosphere.skin.R.color.colortextquaternary.getColor())
                }?.let { binding.e.setImageDrawable(it) }

            }
        }

    }

}
