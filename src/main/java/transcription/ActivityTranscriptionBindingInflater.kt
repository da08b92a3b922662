/*
 * Inflates the transcription screen's layout without a parent and wraps it in an
 * ActivityTranscriptionBinding. The single method looks up each child by resource ID through
 * findChild, casts it to its view class, and passes them with the root, cast to DbFrameLayout, to
 * the binding constructor. A missing ID stops inflation with an exception naming the resource, so
 * the layout file, the IDs here and the constructor order must change together.
 */
package transcription

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityTranscriptionBinding
import com.galtavo.transaient.ui.device.set.view.SwitchItemView
import com.galtavo.transaient.ui.set.view.SetItemView
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.BottomSheetPanelDragHandleView
import org.libpag.PAGView

object ActivityTranscriptionBindingInflater : (LayoutInflater)-> ActivityTranscriptionBinding
{
    override fun invoke(p1: LayoutInflater): ActivityTranscriptionBinding
    {
        // With a null parent and attachToRoot false, the root comes back detached, and the caller
        // must add it to the window or a parent itself.
        val view = p1.inflate(R.layout.activity_transcription,
            null,
            false)
        // Each cast throws ClassCastException if the view at that ID has another class, so the
        // types here must match the layout XML.
        val bgV = findChild(view,R.id.activity_transcription_bg_v) as DbLinerLayout
        val btn = findChild(view,R.id.activity_transcription_btn) as DbTextView
        val close = findChild(view,R.id.activity_transcription_close) as ImageView
        val earphoneFilesBtn = findChild(view,R.id.activity_transcription_earphone_files_btn) as DbFrameLayout
        val helpLl = findChild(view,R.id.activity_transcription_help_ll) as DbLinerLayout
        val languageTv = findChild(view,R.id.activity_transcription_language_tv) as SetItemView
        val localFilesBtn = findChild(view,R.id.activity_transcription_local_files_btn) as DbFrameLayout
        val modeList = findChild(view,R.id.activity_transcription_mode_list) as DbLinerLayout
        val panelDrag = findChild(view,R.id.activity_transcription_panel_drag) as BottomSheetPanelDragHandleView
        val viewRecordingsLabel = findChild(view,R.id.activity_transcription_view_recordings_label) as DbTextView
        val viewRecordingsRow = findChild(view,R.id.activity_transcription_view_recordings_row) as DbLinerLayout
        val aiAgentSwitch = findChild(view,R.id.ai_agent_switch) as SwitchItemView
        val aiAgentSwitchContent = findChild(view,R.id.ai_agent_switch_content) as DbFrameLayout
        val bind__dialog_language_header_container_0 = findChild(view,R.id.dialog_language_header_container) as DbLinerLayout
        val animationView = findChild(view, R.id.animation_view) as PAGView
        val modeHintContainer = findChild(view, R.id.mode_hint_container) as DbLinerLayout
        val localFilesTip = findChild(view, R.id.local_files_tip) as DbTextView
        val earphoneFilesTip = findChild(view, R.id.earphone_files_tip) as DbTextView
        // Arguments are positional: two views of the same class in swapped order would still
        // compile but bind the wrong fields.
        return ActivityTranscriptionBinding(
            view as DbFrameLayout,
            bgV,
            btn,
            close,
            earphoneFilesBtn,
            helpLl,
            languageTv,
            localFilesBtn,
            modeList,
            panelDrag,
            viewRecordingsLabel,
            viewRecordingsRow,
            aiAgentSwitch,
            aiAgentSwitchContent,
            bind__dialog_language_header_container_0,
            animationView,
            modeHintContainer,
            localFilesTip,
            earphoneFilesTip
        )
    }


    // Searches below the root for the ID; when none is found it throws NullPointerException whose
    // message ends with the full resource name from getResourceName, such as package:id/name.
    private  fun<T: View> findChild(view: View,
        id: Int): T =
        ViewBindings.findChildViewById(view,
            id) ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
}
