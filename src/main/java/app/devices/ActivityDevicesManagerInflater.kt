/*
 * Builds the devices manager screen's binding by inflating its layout with no parent and wrapping
 * the LinearLayout root. A layout that lacks the required content frame fails here, with an
 * exception that names that ID.
 */
package app.devices

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityDevicesManagerBinding

class ActivityDevicesManagerInflater : Function1<LayoutInflater, ActivityDevicesManagerBinding> {
    companion object {
        /**
         * One shared instance is enough because the class holds no state.
         */
        val inflater: ActivityDevicesManagerInflater = ActivityDevicesManagerInflater()
    }

    override fun invoke(inflater: LayoutInflater): ActivityDevicesManagerBinding {
        val root: View = inflater.inflate(R.layout.activity_devices_manager, null, false)
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        val view = root as LinearLayout
        
        val activityDevicesManagerContent: FrameLayout? =
            ViewBindings.findChildViewById<FrameLayout>(root, R.id.activity_devices_manager_content)
        if (activityDevicesManagerContent == null) {
            val missingId = root.resources.getResourceName(R.id.activity_devices_manager_content)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
        
        return ActivityDevicesManagerBinding(view)
    }
}
