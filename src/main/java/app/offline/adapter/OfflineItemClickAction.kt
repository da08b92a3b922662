/*
 * Turns a row click into a call on the adapter's handleDownState. The kind given at construction
 * picks how the item is read: 0 reads it as an OfflineViewModel2, and any other value reads it as
 * a StateViewModel. In both cases its session and its model, cast to DownloadParent, are passed
 * on.
 */
package app.offline.adapter

import android.content.Context
import app.viewmodel.OfflineViewModel2
import app.viewmodel.StateViewModel
import com.galtavo.entity.ann.DownloadParent
import com.galtavo.transaient.ui.offline.manager.adapter.OfflinePackageAdapter

/**
 * Handles item clicks in the offline model list.
 */
internal class OfflineItemClickAction(
    private val adapter: OfflinePackageAdapter,
    private val kind: Int // 0=Offline,1=Speech
) : (Context, Any) -> Unit {
    override fun invoke(ctx: Context, item: Any) {
        when(kind) {
            0 -> {
                // The item must match the kind, and its model must be a DownloadParent, or these
                // casts throw ClassCastException.
                val vm = item as OfflineViewModel2
                adapter.handleDownState(ctx, vm.session, vm.model as DownloadParent)
            }
            else -> {
                val vm = item as StateViewModel
                adapter.handleDownState(ctx, vm.session, vm.model as DownloadParent)
            }
        }
    }
}
