/*
 * Runnable that tells an OfflinePackageAdapter one item has changed, passing "state" as the change
 * payload.
 */
package app.offline.adapter;

import com.galtavo.transaient.ui.offline.manager.adapter.OfflinePackageAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class AdapterNotifyTask implements Runnable {
    public final int mode;
    public final OfflinePackageAdapter adapter;
    public final int position;

    public AdapterNotifyTask(OfflinePackageAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        // Mode 0 treats position as an adapter index already. Any other mode adds the header count
        // first, so position 2 with one header notifies index 3.
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                adapter.notifyItemChanged(position, "state");
                return;
            default:
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                adapter.notifyItemChanged(adapter.getHeaderSize() + position, "state");
        }

    }
}
