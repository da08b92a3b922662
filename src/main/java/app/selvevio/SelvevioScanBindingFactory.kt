/*
 * Inflates the scan screen layout and builds its view binding by hand, requiring six child views
 * to exist. Each lookup runs only after the previous one succeeded, with id updated first, so the
 * first missing view stops the chain and its resource name becomes the NullPointerException
 * message. All six found views, plus the root, go into ActivitySelvevioScanBinding.
 */
package app.selvevio

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivitySelvevioScanBinding
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar
import com.journeyapps.barcodescanner.DecoratedBarcodeView

object SelvevioScanBindingFactory : (LayoutInflater) -> ActivitySelvevioScanBinding {
    override fun invoke(inflater: LayoutInflater): ActivitySelvevioScanBinding {
        // No parent is given and attachToRoot is false, so the root comes back detached and must
        // be attached by whoever uses the binding.
        val inflate = inflater.inflate(R.layout.activity_selvevio_scan, null, false)
        // 当前查找的视图 ID，缺失时用于报错
        var id = R.id.selvevio_barcode_view
        // Lookup order matters for error reporting: if both the barcode view and the toolbar are
        // missing, the message names selvevio_barcode_view, the first one checked.
        val selvevio_barcode_view = ViewBindings.findChildViewById<DecoratedBarcodeView>(inflate, id)
        if (selvevio_barcode_view != null) {
            id = R.id.selvevio_scan_permission_denied
            val selvevio_scan_permission_denied = ViewBindings.findChildViewById<LinearLayout>(inflate, id)
            if (selvevio_scan_permission_denied != null) {
                id = R.id.selvevio_scan_permission_msg
                val selvevio_scan_permission_msg = ViewBindings.findChildViewById<DbTextView>(inflate, id)
                if (selvevio_scan_permission_msg != null) {
                    id = R.id.selvevio_scan_preview_container
                    val selvevio_scan_preview_container = ViewBindings.findChildViewById<FrameLayout>(inflate, id)
                    if (selvevio_scan_preview_container != null) {
                        id = R.id.selvevio_scan_retry_permission
                        val selvevio_scan_retry_permission = ViewBindings.findChildViewById<DbTextView>(inflate, id)
                        if (selvevio_scan_retry_permission != null) {
                            id = R.id.selvevio_scan_toolbar
                            val selvevio_scan_toolbar = ViewBindings.findChildViewById<TransaientToolbar>(inflate, id)
                            // Reaching here means all six lookups returned non-null.
                            if (selvevio_scan_toolbar != null) {
                                // The root must be a DbConstraintLayout for the cast to succeed.
                                return ActivitySelvevioScanBinding(
                                    inflate as DbConstraintLayout,
                                    selvevio_scan_toolbar,
                                    selvevio_scan_preview_container,
                                    selvevio_barcode_view,
                                    selvevio_scan_permission_denied,
                                    selvevio_scan_permission_msg,
                                    selvevio_scan_retry_permission
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName expands the last assigned id
        // into its full resource name; for example, a missing retry text is reported as
        // selvevio_scan_retry_permission.
        throw NullPointerException("Missing required view with ID: ".plus(
            inflate.resources.getResourceName(id)
        ))

    }
}
