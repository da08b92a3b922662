/*
 * Inflates the note details layout without a parent and wraps it in a binding after checking that
 * the R.id.view child exists. A missing child throws NullPointerException naming that resource,
 * and a root that is not a FrameLayout fails the cast.
 */
package app.note

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityNoteDetailsBinding

object ActivityNoteDetailsInflater: (LayoutInflater) -> ActivityNoteDetailsBinding {
    override fun invoke(inflater: LayoutInflater): ActivityNoteDetailsBinding {
        val root = inflater.inflate(R.layout.activity_note_details, null, false)
        val viewId = R.id.view
        val view = ViewBindings.findChildViewById<FrameLayout>(root, viewId)
        if (view == null) {
            val missingId = root.resources.getResourceName(viewId)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        return ActivityNoteDetailsBinding(root as FrameLayout)
    }
}
