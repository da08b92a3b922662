/*
 * Inflates a timbre-language list item without attaching it and builds its view binding. The three
 * required children are looked up in a fixed order, and the first one that is missing stops the
 * chain. The mutable id always holds the id of the child being looked up, so the exception names
 * exactly the view that was not found.
 */
package app.timbre2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ItemTimbreLanguageViewBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView

internal object TimbreLanguageBindingFactory : (LayoutInflater, ViewGroup) -> ItemTimbreLanguageViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ItemTimbreLanguageViewBinding {
        // Passing the parent with attachToRoot false lets the parent's layout parameters apply,
        // while adding the view is left to the caller.
        val root = inflater.inflate(R.layout.item_timbre_language_view, parent, false)
        // The cast fails if the layout's root view is not a DbLinerLayout.
        val rootLayout = root as DbLinerLayout
        // id of the child currently looked up; reported when it is missing
        var id = R.id.item_timbre_language_select_icon
        val languageSelectIcon = ViewBindings.findChildViewById<ImageView>(root, id)
        if (languageSelectIcon != null) {
            id = R.id.item_timbre_language_text
            val languageText = ViewBindings.findChildViewById<DbTextView>(root, id)
            if (languageText != null) {
                id = R.id.item_timbre_language_timbre_iv
                val timbreIv = ViewBindings.findChildViewById<ImageView>(root, id)
                if (timbreIv != null) {
                    return ItemTimbreLanguageViewBinding(rootLayout, languageSelectIcon, languageText, timbreIv)
                }
            }
        }
        // This is reached only after a lookup returns null. For example, if the icon is found but
        // the text is not, id holds item_timbre_language_text.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
