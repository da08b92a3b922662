/*
 * Inflates the multilingual transcription dialog layout and builds its binding by hand, looking up
 * each required child by id. The seven lookups are nested, so each runs only after the previous
 * one succeeded. Before each lookup, id is set to the id being looked up. If any view is missing,
 * control drops out of the nesting to the throw, which names that id. Only when all seven are
 * found does it return the binding.
 */
package app.audio.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentDialogAudioTranscriptionMultilingualBinding
import com.galtavo.transaient.databinding.LayoutSeekBarViewBinding
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.SeekBarView

object TranscriptionBindingInflater : Function2<LayoutInflater, ViewGroup?, FragmentDialogAudioTranscriptionMultilingualBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): FragmentDialogAudioTranscriptionMultilingualBinding {
        // With attachToRoot false, the parent only supplies layout params; the caller must add the
        // returned root itself.
        val layout = layoutInflater.inflate(
            R.layout.fragment_dialog_audio_transcription_multilingual,
            viewGroup,
            false
        )
        var id = R.id.container_content_layout
        ViewBindings.findChildViewById<FrameLayout>(layout, id)?.let { contentLayout ->
            id = R.id.container_header_layout
            // The header and title-frame lookups only confirm that those views exist; the binding
            // does not keep them.
            ViewBindings.findChildViewById<DbLinerLayout>(layout, id)?.let {
                id = R.id.container_main_layout
                ViewBindings.findChildViewById<DbLinerLayout>(layout, id)?.let { binding2 ->
                    id = R.id.container_title_frame
                    ViewBindings.findChildViewById<DbLinerLayout>(layout, id)?.let {
                        id = R.id.fragment_dialog_audio_transcription_multilingual_close
                        ViewBindings.findChildViewById<DbImageView>(layout, id)?.let { binding4 ->
                            id = R.id.layout_seek_bar_view
                            ViewBindings.findChildViewById<View>(layout, id)?.let { seekBarView ->
                                val seekBar = seekBarView as SeekBarView
                                // The seek bar's binding uses the same SeekBarView as both its
                                // root and its child. The cast above throws ClassCastException if
                                // the view under that id is of another type.
                                val seekBarBinding = LayoutSeekBarViewBinding(seekBar, seekBar)
                                id = R.id.textView_choose_language
                                // The root is cast to DbFrameLayout, so the layout's top element
                                // must be of that class.
                                ViewBindings.findChildViewById<DbTextView>(layout, id)?.let { chooseLanguage ->
                                    return FragmentDialogAudioTranscriptionMultilingualBinding(
                                        layout as DbFrameLayout,
                                        contentLayout,
                                        binding2,
                                        binding4,
                                        seekBarBinding,
                                        chooseLanguage
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName turns the last id into a
        // readable name for the message.
        throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(id))
    }
}
