/*
 * Inflates the simultaneous-interpretation item layout and wraps it in its binding, as a function
 * object so it can be handed over as a binding factory. The view is created without being attached
 * to the parent.
 */
package app.interpretation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutSimultaneousInterpretationBinding
import com.galtavo.transaient.ui.note.simultaneousInterpretation.view.SimultaneousInterpretationTextView

object SimultaneousBindingInflater : (LayoutInflater, ViewGroup) -> LayoutSimultaneousInterpretationBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): LayoutSimultaneousInterpretationBinding {
        val view = inflater.inflate(R.layout.layout_simultaneous_interpretation, parent, false)
        val contextId = R.id.context
        // Fails at once with the resource name of the missing view, so a layout without this child
        // shows up when inflated, not later.
        val context = ViewBindings.findChildViewById<SimultaneousInterpretationTextView>(view, contextId) ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(contextId)))
        // The layout's root must be a LinearLayout, or this cast throws.
        return LayoutSimultaneousInterpretationBinding(view as LinearLayout, context)
    }
}
