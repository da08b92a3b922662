package app.timbre

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ItemTimbreMultipleLanguiageBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView

/**
 * Inflates and binds [ItemTimbreMultipleLanguiageBinding].
 */
val timbreLanguageItemBindingInflater = TimbreLanguageItemBindingInflater()
 class  TimbreLanguageItemBindingInflater :
    (LayoutInflater, ViewGroup) -> ItemTimbreMultipleLanguiageBinding {

    /**
     * Inflates the timbre language item layout and binds its views.
     * @param inflater [LayoutInflater] for the view
     * @param parent [ViewGroup]
     * @return [ItemTimbreMultipleLanguiageBinding] the result binding of the view
     * @throws NullPointerException if a required child view is missing
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ItemTimbreMultipleLanguiageBinding {
        // parent only supplies layout params; attachToRoot is false because the caller attaches
        // the row.
        val view = inflater.inflate(R.layout.item_timbre_multiple_languiage, parent, false)
        // Cast before any lookup: a root that is not a DbLinerLayout fails here even if all
        // children exist.
        val root = view as DbLinerLayout
        // 记录当前查找的 id，缺失时用于报错
        var id = R.id.item_timbre_language_select_icon
        // id is reassigned before each lookup so the thrown message names the missing view.
        val selectIcon: ImageView? = ViewBindings.findChildViewById(view, id)
        if (selectIcon != null) {
            id = R.id.item_timbre_language_text
            val languageText: DbTextView? = ViewBindings.findChildViewById(view, id)
            if (languageText != null) {
                // The root is passed twice, as the binding's root and as its own bound field.
                return ItemTimbreMultipleLanguiageBinding(root, root, selectIcon, languageText)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
