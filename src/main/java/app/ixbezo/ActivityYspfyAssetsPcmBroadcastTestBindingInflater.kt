/*
 * Inflates the PCM broadcast test layout and binds its views into a binding object, checking each
 * required child in a fixed order. The shared id variable holds the id of the view just looked up,
 * so when a lookup returns null, control falls through to the error path, which names that view's
 * resource. Callers get either a fully populated binding or an exception, never a partly filled
 * binding.
 */
package app.ixbezo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityYspfyAssetsPcmBroadcastTestBinding

/**
 * Stateless singleton that can be passed anywhere a function from LayoutInflater to this binding
 * is expected.
 */
object ActivityYspfyAssetsPcmBroadcastTestBindingInflater : Function1<LayoutInflater, ActivityYspfyAssetsPcmBroadcastTestBinding> {
    override operator fun invoke(p0: LayoutInflater): ActivityYspfyAssetsPcmBroadcastTestBinding {
        // Inflated with no parent and not attached, so no parent layout params are applied and the
        // caller must add the root view itself.
        val root = p0.inflate(R.layout.activity_yspfy_assets_pcm_broadcast_test, null as ViewGroup?, false)
        // Reassigned before every lookup: if btnSend is missing, id still holds the send-data id
        // when the error message is built.
        var id: Int = R.id.btn_yspfy_assets_pcm_end_session
        val btnEnd = ViewBindings.findChildViewById<Button>(root, id)
        if (btnEnd != null) {
            id = R.id.btn_yspfy_assets_pcm_send_data
            val btnSend = ViewBindings.findChildViewById<Button>(root, id)
            if (btnSend != null) {
                id = R.id.btn_yspfy_assets_pcm_start_session
                val btnStart = ViewBindings.findChildViewById<Button>(root, id)
                if (btnStart != null) {
                    id = R.id.ll_yspfy_assets_pcm_content
                    val llContent = ViewBindings.findChildViewById<LinearLayout>(root, id)
                    if (llContent != null) {
                        // The root is cast rather than looked up, so a layout whose root is not a
                        // NestedScrollView fails here with ClassCastException instead of the
                        // missing-view message.
                        val scroll = root as NestedScrollView
                        id = R.id.tv_yspfy_assets_pcm_hint
                        val tvHint = ViewBindings.findChildViewById<TextView>(root, id)
                        if (tvHint != null) {
                            id = R.id.tv_yspfy_assets_pcm_status
                            val tvStatus = ViewBindings.findChildViewById<TextView>(root, id)
                            if (tvStatus != null) {
                                id = R.id.tv_yspfy_assets_pcm_title
                                val tvTitle = ViewBindings.findChildViewById<TextView>(root, id)
                                if (tvTitle != null) {
                                    return ActivityYspfyAssetsPcmBroadcastTestBinding(
                                        scroll,
                                        llContent,
                                        tvTitle,
                                        tvHint,
                                        btnStart,
                                        btnSend,
                                        btnEnd,
                                        tvStatus
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; turns the numeric id into its full resource
        // name for the message.
        val missingId = root.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + missingId)
    }
}
