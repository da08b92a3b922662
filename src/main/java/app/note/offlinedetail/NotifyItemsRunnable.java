/*
 * Refreshes up to two rows of an adapter when run. The type selects the adapter class: 0 casts to
 * OfflineNoteOriginDetailAdapter and any other value casts to PhoneticTranslationAdapter. Each
 * position that is zero or more gets notifyItemChanged, and a negative one is skipped; for example
 * position1 = 3 and position2 = -1 refreshes only row 3. The constructor takes its arguments as
 * (position1, adapter, position2, type), which is not the field order.
 */
package app.note.offlinedetail;

import com.dalsaria.dbadapter.adapter.MultiStateAdapter;
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailAdapter;
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationAdapter;

public final class NotifyItemsRunnable implements Runnable {
    public final int type;
    public final int position1;
    public final MultiStateAdapter adapter;
    public final int position2;

    public NotifyItemsRunnable(int position1, MultiStateAdapter adapter, int position2, int type) {
        this.type = type;
        this.position1 = position1;
        this.adapter = adapter;
        this.position2 = position2;
    }

    @Override
    public final void run() {
        int type = this.type;
        int position2 = this.position2;
        int position1 = this.position1;
        MultiStateAdapter multiStateAdapter = this.adapter;
        // The cast in each case throws ClassCastException if the adapter does not match the type,
        // so callers must pair type 0 only with the offline adapter.
        switch (type) {
            case 0:
                OfflineNoteOriginDetailAdapter offlineNoteOriginDetailAdapter = (OfflineNoteOriginDetailAdapter) multiStateAdapter;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(offlineNoteOriginDetailAdapter, "this$0");
                // The two positions are checked independently; passing the same index twice
                // triggers two notifications for that row.
                if (position1 >= 0) {
                    offlineNoteOriginDetailAdapter.notifyItemChanged(position1);
                }
                if (position2 >= 0) {
                    offlineNoteOriginDetailAdapter.notifyItemChanged(position2);
                    return;
                }
                return;
            default:
                PhoneticTranslationAdapter phoneticTranslationAdapter = (PhoneticTranslationAdapter) multiStateAdapter;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(phoneticTranslationAdapter, "this$0");
                if (position1 >= 0) {
                    phoneticTranslationAdapter.notifyItemChanged(position1);
                }
                if (position2 >= 0) {
                    phoneticTranslationAdapter.notifyItemChanged(position2);
                    return;
                }
                return;
        }
    }
}
