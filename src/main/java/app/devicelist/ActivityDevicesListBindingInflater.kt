/*
 * Builds an ActivityDevicesListBinding from the activity_devices_list layout without generated
 * code. It inflates the layout, looks up each required child by ID, and passes the views to the
 * binding constructor. Every lookup falls back to missingView, which throws with the resource
 * name, so a binding is either complete or never returned. The object is itself a function from
 * LayoutInflater to binding, so it can be passed wherever such a factory is expected.
 */
package app.devicelist

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityDevicesListBinding
import com.galtavo.transaient.ui.view.DbRecyclerView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

object ActivityDevicesListBindingInflater : (LayoutInflater) -> ActivityDevicesListBinding {
    override fun invoke(
        inflater: LayoutInflater,
    ): ActivityDevicesListBinding {

        // With no parent and attachToRoot false, inflate returns the layout's root view
        // unattached, and the root's own layout_ attributes are not turned into LayoutParams on
        // it.
        val rootView = inflater.inflate(R.layout.activity_devices_list, null, false)

        // findChildViewById searches the descendants of rootView; on null the run block calls
        // missingView, whose Nothing return type lets the elvis yield a non-null LinearLayout.
        val llContentContainer = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.ll_content_container) ?: run {
            rootView.missingView(R.id.ll_content_container)
        }
        // The layout's root element must be a LinearLayout; any other type makes this cast throw
        // ClassCastException before the binding is built.
        val root = rootView as LinearLayout

        val nsvContent = ViewBindings.findChildViewById<NestedScrollView>(rootView, R.id.nsv_content) ?: run {
            rootView.missingView(R.id.nsv_content)
        }

        val nsvNewDevicesTv = ViewBindings.findChildViewById<DbTextView>(rootView, R.id.nsv_new_devices_tv) ?: run {
            rootView.missingView(R.id.nsv_new_devices_tv)
        }

        val rvAvailableDevices =
            ViewBindings.findChildViewById<DbRecyclerView>(rootView, R.id.rv_available_devices) ?: run {
                rootView.missingView(R.id.rv_available_devices)
            }

        val rvConnectedDevices =
            ViewBindings.findChildViewById<DbRecyclerView>(rootView, R.id.rv_connected_devices) ?: run {
                rootView.missingView(R.id.rv_connected_devices)
            }

        val toolbarDeviceList = ViewBindings.findChildViewById<TransaientToolbar>(rootView, R.id.toolbar_device_list) ?: run {
            rootView.missingView(R.id.toolbar_device_list)
        }

        val tvAvailableDevicesTitle =
            ViewBindings.findChildViewById<DbTextView>(rootView, R.id.tv_available_devices_title) ?: run {
                rootView.missingView(R.id.tv_available_devices_title)
            }

        val tvConnectedDevicesTitle =
            ViewBindings.findChildViewById<DbTextView>(rootView, R.id.tv_connected_devices_title) ?: run {
                rootView.missingView(R.id.tv_connected_devices_title)
            }

        val tvToolbarEdit = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_toolbar_edit) ?: run {
            rootView.missingView(R.id.tv_toolbar_edit)
        }

        val tvToolbarTitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_toolbar_title) ?: run {
            rootView.missingView(R.id.tv_toolbar_title)
        }

        // Arguments are positional, in the layout's order, which must match the binding
        // constructor's parameter order.
        return ActivityDevicesListBinding(
            root,
            toolbarDeviceList,
            tvToolbarTitle,
            tvToolbarEdit,
            nsvContent,
            llContentContainer,
            tvConnectedDevicesTitle,
            rvConnectedDevices,
            tvAvailableDevicesTitle,
            rvAvailableDevices,
            nsvNewDevicesTv,
        )
    }

    /**
     * getResourceName turns the numeric ID back into its "package:id/name" form so the error names
     * the view; it throws Resources.NotFoundException itself if the ID is unknown.
     */
    private fun View.missingView(missingId: Int): Nothing {
        val resourceName = this.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName");
    }
}
