/*
 * Inflates the side-by-side activity layout and builds its ActivitySideBySideBinding, checking
 * seven child views in a fixed order before constructing it. Each lookup sits inside the previous
 * one's null check and updates the shared id variable first. As a result, the NullPointerException
 * thrown on the first missing view names that view's resource.
 */
package app.sidekey

import android.view.LayoutInflater
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivitySideBySideBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbPAGView
import com.galtavo.transaient.ui.view.DbRecyclerView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

/**
 * A class rather than an object, so each caller creates an instance before invoking it as a
 * (LayoutInflater) -> binding factory.
 */
internal class SideBySideBindingInflater : (LayoutInflater) -> ActivitySideBySideBinding {
    override operator fun invoke(
        inflater: LayoutInflater,
    ): ActivitySideBySideBinding {
        // No parent is given, so layout_* attributes on the root element are ignored and the
        // caller must attach the root itself, for example via setContentView.
        val root = inflater.inflate(R.layout.activity_side_by_side, null, false)
        // Holds the ID of the latest lookup; every else-branch reads it for its error message.
        var id = R.id.container_layout
        val containerLayout = ViewBindings.findChildViewById<DbLinerLayout>(root, id)
        // Example: if rv_audio_settings is absent, id equals R.id.rv_audio_settings when the throw
        // runs, so the message reads Missing required view with ID: followed by
        // package:id/rv_audio_settings.
        return if (containerLayout != null) {
            id = R.id.headphone_preview_container
            // Checked only after container_layout was found; the order of these checks decides
            // which ID is reported when several views are missing.
            val headphonePreviewContainer = ViewBindings.findChildViewById<DbLinerLayout>(root, id)
            if (headphonePreviewContainer != null) {
                id = R.id.iv_headphone_preview
                val ivHeadphonePreview = ViewBindings.findChildViewById<DbPAGView>(root, id)
                if (ivHeadphonePreview != null) {
                    id = R.id.rv_audio_settings
                    val rvAudioSettings = ViewBindings.findChildViewById<DbRecyclerView>(root, id)
                    if (rvAudioSettings != null) {
                        // The toolbar is looked up as a TransaientToolbar, so the layout must
                        // declare that type under this ID.
                        id = R.id.toolbar_headset
                        val toolbarHeadset = ViewBindings.findChildViewById<TransaientToolbar>(root, id)
                        if (toolbarHeadset != null) {
                            id = R.id.tv_audio_settings_title
                            val tvAudioSettingsTitle = ViewBindings.findChildViewById<TextView>(root, id)
                            if (tvAudioSettingsTitle != null) {
                                // Last of the seven checks; reaching the constructor means every
                                // required view was present.
                                id = R.id.tv_title
                                val tvTitle = ViewBindings.findChildViewById<DbTextView>(root, id)
                                if (tvTitle != null) {
                                    // The root is cast to DbLinerLayout, throwing
                                    // ClassCastException if the layout's root element is another
                                    // type.
                                    ActivitySideBySideBinding(
                                        root as DbLinerLayout,
                                        containerLayout,
                                        ivHeadphonePreview,
                                        rvAudioSettings
                                    )
                                } else throw NullPointerException(
                                    "Missing required view with ID: ${
                                        root.resources.getResourceName(
                                            id
                                        )
                                    }"
                                )
                            } else throw NullPointerException(
                                "Missing required view with ID: ${
                                    root.resources.getResourceName(
                                        id
                                    )
                                }"
                            )
                        } else throw NullPointerException(
                            "Missing required view with ID: ${
                                root.resources.getResourceName(
                                    id
                                )
                            }"
                        )
                    } else throw NullPointerException(
                        "Missing required view with ID: ${
                            root.resources.getResourceName(
                                id
                            )
                        }"
                    )
                } else throw NullPointerException(
                    "Missing required view with ID: ${
                        root.resources.getResourceName(
                            id
                        )
                    }"
                )
            } else throw NullPointerException(
                "Missing required view with ID: ${
                    root.resources.getResourceName(
                        id
                    )
                }"
            )
        } else throw NullPointerException(
            "Missing required view with ID: ${
                root.resources.getResourceName(
                    id
                )
            }"
        )
    }
}
