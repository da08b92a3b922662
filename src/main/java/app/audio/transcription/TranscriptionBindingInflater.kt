/*
 * Inflates the audio transcription screen and gathers its child views into a binding. It checks
 * each required view in a fixed order and throws on the first missing one, naming it by resource.
 * The resulting binding gives the activity and its handlers typed access to views such as
 * audioRecordRv and recordControlView.
 */
package app.audio.transcription

import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityAudioTranscriptionBinding

object TranscriptionBindingInflater :(android.view.LayoutInflater)->com.galtavo.transaient.databinding.ActivityAudioTranscriptionBinding{
    override fun invoke(inflater: android.view.LayoutInflater): ActivityAudioTranscriptionBinding {
        // The layout is inflated with no parent and is not attached, so the caller must set it as
        // content. Without a parent, the root's own layout attributes are not resolved against a
        // container.
        val rootView = inflater.inflate(R.layout.activity_audio_transcription, null, false)
        var id: Int
        // Every step sets id before its lookup. Returning from the missingId block at the first
        // null leaves id on that view, and the code after the block turns it into a resource name
        // for the exception.
        run missingId@{
            id = R.id.activity_audio_bottom_ll
            val activityAudioBottomLl: com.galtavo.transaient.ui.view.DbFrameLayout? = ViewBindings.findChildViewById(rootView, id)
            if (activityAudioBottomLl == null) {
                return@missingId
            }
            id = R.id.activity_audio_set_btn_more
            val activityAudioSetBtnMore: com.galtavo.transaient.ui.view.DbImageView? = ViewBindings.findChildViewById(rootView, id)
            if (activityAudioSetBtnMore == null) {
                return@missingId
            }
            id = R.id.activity_audio_set_btn_net
            val activityAudioSetBtnNet: com.galtavo.transaient.ui.view.DbImageView? = ViewBindings.findChildViewById(rootView, id)
            if (activityAudioSetBtnNet == null) {
                return@missingId
            }
            id = R.id.audioRecordRv
            // This must be an AudioRecordRecyclerView; TranscriptionActionHandler reads its items,
            // layoutManager and recordAdapter through this binding.
            val audioRecordRv: com.galtavo.transaient.ui.main_audio.AudioRecordRecyclerView? = ViewBindings.findChildViewById(rootView, id)
            if (audioRecordRv == null) {
                return@missingId
            }
            id = R.id.bottom_shadow
            val bottomShadow: com.galtavo.transaient.ui.view.shadow.ShadowLayout? = ViewBindings.findChildViewById(rootView, id)
            if (bottomShadow == null) {
                return@missingId
            }
            id = R.id.emotion_tv
            val emotionTv: com.fluid.afm.markdown.widget.PrinterMarkDownTextView? = ViewBindings.findChildViewById(rootView, id)
            if (emotionTv == null) {
                return@missingId
            }
            id = R.id.emotion_tv_container
            val emotionTvContainer: com.galtavo.transaient.ui.view.DbFrameLayout? = ViewBindings.findChildViewById(rootView, id)
            if (emotionTvContainer == null) {
                return@missingId
            }
            id = R.id.note_details_title_v
            val noteDetailsTitleV: com.galtavo.transaient.ui.note.view.NoteTitleView? = ViewBindings.findChildViewById(rootView, id)
            if (noteDetailsTitleV == null) {
                return@missingId
            }
            id = R.id.record_control_idle_container
            val recordControlIdleContainer: android.widget.FrameLayout? = ViewBindings.findChildViewById(rootView, id)
            if (recordControlIdleContainer == null) {
                return@missingId
            }
            id = R.id.record_control_no_play_ll
            val recordControlNoPlayLl: com.galtavo.transaient.ui.view.DbLinerLayout? = ViewBindings.findChildViewById(rootView, id)
            if (recordControlNoPlayLl == null) {
                return@missingId
            }
            id = R.id.recordControlView
            // This control's refreshButton4State is called when emotion recognition is switched on
            // or off.
            val recordControlView: com.galtavo.transaient.ui.main_audio.view.record.AudioRecordBottomRecordControlView? = ViewBindings.findChildViewById(rootView, id)
            if (recordControlView == null) {
                return@missingId
            }
            id = R.id.staticLayout
            val staticLayout: com.galtavo.transaient.ui.view.DbConstraintLayout? = ViewBindings.findChildViewById(rootView, id)
            if (staticLayout == null) {
                return@missingId
            }
            id = R.id.toolbar
            // The toolbar uses the same ID and type as on the function selection screen.
            val toolbar: com.galtavo.transaient.view.TransaientToolbar? = ViewBindings.findChildViewById(rootView, id)
            if (toolbar == null) {
                return@missingId
            }

            // This is reached only when every lookup above found its view. The root must be a
            // LinearLayout or the cast throws.
            return ActivityAudioTranscriptionBinding(
                rootView as android.widget.LinearLayout,
                activityAudioBottomLl,
                activityAudioSetBtnMore,
                activityAudioSetBtnNet,
                audioRecordRv,
                bottomShadow,
                emotionTv,
                emotionTvContainer,
                noteDetailsTitleV,
                recordControlIdleContainer,
                recordControlView,
                toolbar
             )
        }
        // getResourceName returns the full package:type/entry name, so the message names the exact
        // layout child that was not found.
        val missingId = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
