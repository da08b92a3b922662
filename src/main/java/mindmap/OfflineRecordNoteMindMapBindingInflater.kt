package mindmap

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentOfflineRecordNoteMindMapBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.RoundedFrameLayout

/**
 * Inflates and binds [FragmentOfflineRecordNoteMindMapBinding].
 */
val offlineRecordNoteMindMapBindingInflater = OfflineRecordNoteMindMapBindingInflater()

class OfflineRecordNoteMindMapBindingInflater :
    (LayoutInflater, ViewGroup?) -> FragmentOfflineRecordNoteMindMapBinding {

    /**
     * Inflates the mind map fragment layout and binds its views.
     * @param inflater [LayoutInflater] for the view
     * @param container [ViewGroup]
     * @return [FragmentOfflineRecordNoteMindMapBinding] the result binding of the view
     * @throws NullPointerException if a required child view is missing
     */
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?): FragmentOfflineRecordNoteMindMapBinding {
        // attachToRoot is false, so container only supplies layout params and the caller adds the
        // view.
        val view = inflater.inflate(R.layout.fragment_offline_record_note_mind_map, container, false)
        val id = R.id.fragment_bg_fl
        // The only bound child; if it is absent, the exception names its resource so the broken
        // layout can be found.
        val fragmentBgFl = ViewBindings.findChildViewById<RoundedFrameLayout>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // The layout root must be a DbLinerLayout, otherwise this cast throws ClassCastException.
        return FragmentOfflineRecordNoteMindMapBinding(view as DbLinerLayout, fragmentBgFl)
    }
}
