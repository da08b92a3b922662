/*
 * Inflates the transcription note details layout and builds its binding, resolving six child views
 * by id in order. id is reassigned right before each lookup, so each failure throws a
 * NullPointerException naming the first missing resource. The root must be a DbLinerLayout, and
 * one shared factory instance serves every call.
 */
package app.note.save

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentTranscriptionNoteDetailsBinding
import com.galtavo.transaient.ui.note.view.NoteTextView
import com.galtavo.transaient.ui.note.view.NoteTitleView
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbNestedScrollView
import com.galtavo.transaient.ui.view.DbTextView

internal class TranscriptionNoteDetailsBindingFactory : (LayoutInflater, ViewGroup?) -> FragmentTranscriptionNoteDetailsBinding {

    /**
     * The container only supplies layout params; because attachToRoot is false, the caller must
     * add the root to a parent.
     */
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?): FragmentTranscriptionNoteDetailsBinding {
        val root = inflater.inflate(R.layout.fragment_transcription_note_details, container, false)
        var id = R.id.ll
        val ll = ViewBindings.findChildViewById<DbConstraintLayout>(root, id)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        id = R.id.note_details_text_sv
        ViewBindings.findChildViewById<DbNestedScrollView>(root, id)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        id = R.id.note_details_text_tv
        val noteTextTv = ViewBindings.findChildViewById<NoteTextView>(root, id)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        id = R.id.note_details_title_v
        val titleV = ViewBindings.findChildViewById<NoteTitleView>(root, id)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        id = R.id.note_details_translate_ll
        val translateLl = ViewBindings.findChildViewById<DbNestedScrollView>(root, id)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        id = R.id.note_details_translate_tv
        val translateTv = ViewBindings.findChildViewById<DbTextView>(root, id)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        // The arguments must follow the binding constructor's order: root, container, text view,
        // title view, translate scroll view, translate text view. The root cast throws
        // ClassCastException if the layout's top element is not a DbLinerLayout.
        return FragmentTranscriptionNoteDetailsBinding(root as DbLinerLayout, ll, noteTextTv, titleV, translateLl, translateTv)
    }

    companion object {
        val FACTORY = TranscriptionNoteDetailsBindingFactory()
    }
}
