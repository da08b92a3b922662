/*
 * Inflates the assets-PCM broadcast test layout and builds its view binding by hand. The object is
 * itself a function from LayoutInflater to the binding, so it can be passed wherever a binding
 * factory lambda is expected. Each required child is looked up by ID, and a missing one fails at
 * once with a NullPointerException that names the resource. The root, the three buttons and the
 * status text are then handed to the binding constructor.
 */
package app.ixbezo

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityThfyAssetsPcmBroadcastTestBinding

object AssetsPcmBindingInflater : Function1<LayoutInflater, ActivityThfyAssetsPcmBroadcastTestBinding> {
    override fun invoke(inflater: LayoutInflater): ActivityThfyAssetsPcmBroadcastTestBinding {
        // The view is inflated with no parent and attachToRoot false, so the caller must attach
        // the returned root itself.
        val root = inflater.inflate(R.layout.activity_thfy_assets_pcm_broadcast_test, null, false)
        val endSessionBtn = ViewBindings.findChildViewById(root, R.id.btn_thfy_assets_pcm_end_session) as Button?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.btn_thfy_assets_pcm_end_session)}")
        val sendDataBtn = ViewBindings.findChildViewById(root, R.id.btn_thfy_assets_pcm_send_data) as Button?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.btn_thfy_assets_pcm_send_data)}")
        val startSessionBtn = ViewBindings.findChildViewById(root, R.id.btn_thfy_assets_pcm_start_session) as Button?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.btn_thfy_assets_pcm_start_session)}")
        // The content layout is only checked for presence and is not kept, because the binding
        // constructor takes just five views.
        ViewBindings.findChildViewById(root, R.id.ll_thfy_assets_pcm_content) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.ll_thfy_assets_pcm_content)}")
        // This cast throws ClassCastException if the layout's root element is not a
        // NestedScrollView.
        val scrollView = root as NestedScrollView
        // The hint and title views are checked but dropped, like the content layout.
        ViewBindings.findChildViewById(root, R.id.tv_thfy_assets_pcm_hint) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_thfy_assets_pcm_hint)}")
        val statusText = ViewBindings.findChildViewById(root, R.id.tv_thfy_assets_pcm_status) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_thfy_assets_pcm_status)}")
        ViewBindings.findChildViewById(root, R.id.tv_thfy_assets_pcm_title) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_thfy_assets_pcm_title)}")
        return ActivityThfyAssetsPcmBroadcastTestBinding(scrollView, endSessionBtn, sendDataBtn, startSessionBtn, statusText)
    }
}
