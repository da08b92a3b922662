/*
 * Inflates the sound-record activity layout with no parent, checks that its toolbar child exists,
 * and wraps the root ConstraintLayout in ActivitySoundRecordBinding.
 */
package app.soundrecord

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivitySoundRecordBinding
import com.galtavo.transaient.view.TransaientToolbar

/**
 * SoundRecord Activity ViewBinding 适配器
 */
object SoundRecordBindingInflater : (LayoutInflater) -> ActivitySoundRecordBinding {
    override fun invoke(inflater: LayoutInflater): ActivitySoundRecordBinding {
        val view = inflater.inflate(R.layout.activity_sound_record, null, false)
        val toolbarId = R.id.toolbar
        val toolbar = ViewBindings.findChildViewById<View>(view, toolbarId)
        // A missing toolbar fails at once with a NullPointerException that names the resource ID.
        if (toolbar == null) {
            val resourceName = view.resources.getResourceName(toolbarId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // This cast throws ClassCastException if the toolbar is not a TransaientToolbar; its
        // result is not kept, and the binding receives only the root, which must itself be a
        // ConstraintLayout.
        toolbar as TransaientToolbar
        return ActivitySoundRecordBinding(view as ConstraintLayout)
    }
}
