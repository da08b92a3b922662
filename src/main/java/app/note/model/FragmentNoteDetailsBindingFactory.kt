/*
 * Inflates the phonetic-translation note details layout and checks that each required child view
 * exists before it builds the generated binding. Each lookup that finds no view stops inflation
 * with a NullPointerException. That exception names the missing resource. The factory keeps no
 * state. One shared instance is exposed through the companion and passed around as a plain
 * function of type (LayoutInflater, ViewGroup?) to binding.
 */
package app.note.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewbinding.ViewBindings

import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentPhoneticTranslationNoteDetailsBinding
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationDetailsRecyclerView
import com.galtavo.transaient.ui.note.view.NoteDetailTitleView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.view.TransaientToolbar

class FragmentNoteDetailsBindingFactory private constructor() :
    (LayoutInflater, ViewGroup?) -> FragmentPhoneticTranslationNoteDetailsBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentPhoneticTranslationNoteDetailsBinding {
        // attachToRoot is false, so the parent only supplies layout params; the caller must attach
        // the returned root itself.
        val root: View =
            inflater.inflate(R.layout.fragment_phonetic_translation_note_details, parent, false)
        val ivToolbarMore: DbImageView? =
            ViewBindings.findChildViewById(root, R.id.iv_toolbar_more)
        // getResourceName turns the numeric ID into its "package:type/entry" name, so the failure
        // message shows the readable ID rather than a raw integer.
        if (ivToolbarMore == null) {
            val id = R.id.iv_toolbar_more
            val missingId = root.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // This assumes the layout's root element is a LinearLayout; any other root type fails here
        // with ClassCastException.
        val rootView = root as LinearLayout
        val rvNoteDetailsList: PhoneticTranslationDetailsRecyclerView? =
            ViewBindings.findChildViewById(root, R.id.rv_note_details_list)
        if (rvNoteDetailsList == null) {
            val id = R.id.rv_note_details_list
            val missingId = root.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val toolbarPhoneticTranslationNoteDetails: TransaientToolbar? =
            ViewBindings.findChildViewById(root, R.id.toolbar_phonetic_translation_note_details)
        if (toolbarPhoneticTranslationNoteDetails == null) {
            val id = R.id.toolbar_phonetic_translation_note_details
            val missingId = root.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        val viewNoteTitle: NoteDetailTitleView? =
            ViewBindings.findChildViewById(root, R.id.view_note_title)
        if (viewNoteTitle == null) {
            val id = R.id.view_note_title
            val missingId = root.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        // The argument order must match the generated binding's constructor exactly.
        return FragmentPhoneticTranslationNoteDetailsBinding(
            rootView, ivToolbarMore, rvNoteDetailsList, viewNoteTitle
        )
    }

    companion object {
        /**
         * The constructor is private and the factory holds no fields, so one instance serves every
         * caller.
         */
        val instance = FragmentNoteDetailsBindingFactory()
    }
}
