/*
 * Binds a DetailsHolder to a simultaneous-interpretation row whose views come from
 * SimultaneousBindingInflater. No work is done when the holder is created; each bind passes the
 * item's details to the text view, then sets the text that results back.
 */
package app.interpretation

import android.text.SpannableStringBuilder
import com.galtavo.transaient.databinding.LayoutSimultaneousInterpretationBinding
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.note.simultaneousInterpretation.view.SimultaneousInterpretationAdapter
import app.interpretation.ui.DetailsHolder

class SimultaneousItemBinder : BaseDataBindItemBinder<DetailsHolder, LayoutSimultaneousInterpretationBinding>(
    bindingFactory = SimultaneousBindingInflater
) {
    override fun initHolder(holder: BaseDataBindViewHolder<LayoutSimultaneousInterpretationBinding>) {
        // Nothing to set up when the holder is created.
    }

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutSimultaneousInterpretationBinding>,
        item: DetailsHolder
    ) {
        val binding = holder.binding
        binding.run {
            interpretationTextView.setData(item.details)
            // This binder must be attached to a SimultaneousInterpretationAdapter.
            adapter as SimultaneousInterpretationAdapter
            // Copies whatever text setData left on the view into a SpannableStringBuilder. It is
            // set back only when non-empty, so empty text stays untouched.
            val spannableStringBuilder = SpannableStringBuilder(interpretationTextView.text)
            if (spannableStringBuilder.isNotEmpty()) {
                interpretationTextView.text = spannableStringBuilder
            }
        }
    }
}
