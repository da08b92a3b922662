/*
 * Inflates the logcat test screen's layout and turns it into an ActivityTestLogcatBinding. The
 * object acts as a function from LayoutInflater to binding, so it can be passed wherever such a
 * function is expected. invoke first confirms, in a fixed order, that each required child view
 * exists, and only then hands the inflated tree to ActivityTestLogcatBinding.bind. The first
 * absent view ends the checks with an exception naming it.
 */
package app.debug.logcat

import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityTestLogcatBinding

/** Same shape as FragmentTestInflater, for ActivityTestLogcatBinding. */
object ActivityTestLogcatInflater : Function1<LayoutInflater, ActivityTestLogcatBinding> {
    override fun invoke(p0: LayoutInflater): ActivityTestLogcatBinding {
        // Inflated with no parent and without attaching, so the caller decides where the root view
        // goes; no parent layout params are applied here.
        val view = p0.inflate(R.layout.activity_test_logcat, null, false)
        // Holds the id currently being checked. It is reassigned before every lookup, so when a
        // lookup fails it still names the view that was missing.
        var id: Int
        id = R.id.btn_remote_log_apply_port
        // Leaving this block means the view with the current id is missing
        run missingId@{
            // findChildViewById searches the root's descendants, not the root itself. The order of
            // checks decides which name appears in the error: if both btn_remote_log_start and
            // et_remote_log_port were absent, id would still hold btn_remote_log_start when the
            // block is left.
            val btnRemoteLogApplyPort = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_remote_log_start
            val btnRemoteLogStart = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_remote_log_stop
            val btnRemoteLogStop = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_toggle_headset_tts_log
            val btnToggleHeadsetTtsLog = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.btn_toggle_out_log
            val btnToggleOutLog = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId
            id = R.id.et_remote_log_port
            val etRemoteLogPort = ViewBindings.findChildViewById<EditText>(view, id) ?: return@missingId
            id = R.id.ll_headset_tts_log_toggle
            // Containers are checked for presence only; nothing keeps a reference to them.
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@missingId
            id = R.id.ll_out_log_toggle
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@missingId
            id = R.id.ll_remote_log_buttons
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@missingId
            id = R.id.ll_remote_log_port
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@missingId
            id = R.id.ll_remote_log_viewer
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@missingId
            id = R.id.tv_headset_tts_log_status
            val tvHeadsetTtsLogStatus = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tv_out_log_status
            val tvOutLogStatus = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tv_remote_log_port_label
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tv_remote_log_status
            val tvRemoteLogStatus = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            id = R.id.tv_remote_log_url
            val tvRemoteLogUrl = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId
            // The root must be a NestedScrollView, or the cast in bind throws.
            return ActivityTestLogcatBinding.bind(view)
        }
        // Reached only by leaving the run block early. getResourceName turns the numeric id into a
        // readable package:type/name string for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
