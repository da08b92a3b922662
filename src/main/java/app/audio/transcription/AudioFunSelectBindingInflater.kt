/*
 * Inflates the audio function selection layout and gathers its two buttons and toolbar into a
 * binding. If a required child view cannot be found, it throws an exception carrying that view's
 * resource name.
 */
package app.audio.transcription

import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityAudioFunSelectBinding

object AudioFunSelectBindingInflater :(android.view.LayoutInflater)->com.galtavo.transaient.databinding.ActivityAudioFunSelectBinding{
    override fun invoke(inflater: android.view.LayoutInflater): ActivityAudioFunSelectBinding {
        val rootView = inflater.inflate(R.layout.activity_audio_fun_select, null, false)
        var id: Int
        // Each lookup stores its ID in id before searching. Leaving the labelled block at the
        // first null therefore leaves id naming the missing view, which the error below reports.
        run missingId@{
            id = R.id.audio_fun_select_btn1
            val audioFunSelectBtn1: android.widget.Button? = ViewBindings.findChildViewById(rootView, id)
            if (audioFunSelectBtn1 == null) {
                return@missingId
            }
            id = R.id.audio_fun_select_btn2
            val audioFunSelectBtn2: android.widget.Button? = ViewBindings.findChildViewById(rootView, id)
            if (audioFunSelectBtn2 == null) {
                return@missingId
            }
            id = R.id.toolbar
            val toolbar: com.galtavo.transaient.view.TransaientToolbar? = ViewBindings.findChildViewById(rootView, id)
            if (toolbar == null) {
                return@missingId
            }

            // The root is cast to LinearLayout, so the layout's root element must be that type or
            // the cast throws.
            return ActivityAudioFunSelectBinding(
                rootView as android.widget.LinearLayout,
                audioFunSelectBtn1,
                audioFunSelectBtn2,
                toolbar
              )
        }
        val missingId = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
