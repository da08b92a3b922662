/*
 * Inflates the firmware update screen's layout with no parent and builds ActivityFirmwareUpBinding
 * from it. Each child view is looked up by id through requireChild, which throws as soon as one is
 * missing. Some views are looked up only to check they exist and are then dropped. The root view
 * and eight children become the binding's constructor arguments.
 */
package app.firmware

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityFirmwareUpBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbNestedScrollView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

/**
 * This is a singleton that implements the function type, so it can be passed wherever a
 * (LayoutInflater) -> ActivityFirmwareUpBinding is expected.
 */
object ActivityFirmwareUpBindingFactory : (LayoutInflater) -> ActivityFirmwareUpBinding {

    override fun invoke(inflater: LayoutInflater): ActivityFirmwareUpBinding {
        // There is no parent and attachToParent is false, so the layout is built on its own and is
        // not added to any view group.
        val view = inflater.inflate(R.layout.activity_firmware_up, null, false)
        // Lookups run in this order, so if several ids are missing, only the first one reached is
        // named in the exception.
        val activityFirmwarUpP = requireChild<DbLinerLayout>(view, R.id.activity_firmawar_up_p)
        val btnCheckUpdate = requireChild<DbTextView>(view, R.id.btn_check_update)
        // Views that must exist in the layout but are not kept by the binding
        requireChild<DbLinerLayout>(view, R.id.layout_content)
        val layoutCurrentVersion = requireChild<DbLinerLayout>(view, R.id.layout_current_version)
        requireChild<DbLinerLayout>(view, R.id.layout_device_preview)
        // The cast works only if the layout's root element is a DbLinerLayout; any other root
        // throws ClassCastException here.
        val rootView = view as DbLinerLayout
        requireChild<DbNestedScrollView>(view, R.id.scroll_view)
        val scrollView11 = requireChild<DbLinerLayout>(view, R.id.scroll_view11)
        requireChild<TransaientToolbar>(view, R.id.toolbar)
        val tvCurrentVersionTitle = requireChild<TextView>(view, R.id.tv_current_version_title)
        val tvCurrentVersionValue = requireChild<TextView>(view, R.id.tv_current_version_value)
        val tvFirmwareLabel = requireChild<DbTextView>(view, R.id.tv_firmware_label)
        val tvTitle = requireChild<DbTextView>(view, R.id.tv_title)
        return ActivityFirmwareUpBinding(
            rootView,
            activityFirmwarUpP,
            btnCheckUpdate,
            layoutCurrentVersion,
            scrollView11,
            tvCurrentVersionTitle,
            tvCurrentVersionValue,
            tvFirmwareLabel,
            tvTitle,
        )
    }

    /**
     * T comes from each call site, and a view of another type fails there when it is cast. If the
     * lookup returns null, the thrown message names the resource, not the raw number.
     */
    private fun <T : View> requireChild(view: View, id: Int): T =
        ViewBindings.findChildViewById(view, id)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(id)}")
}
