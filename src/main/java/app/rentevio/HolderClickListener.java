/*
 * Click listener tied to one holder that sends the tap to ElneZoAdapter2.handleNoteClick, which
 * finds the note at the holder's current position.
 */
package app.rentevio;

import android.view.View;

import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;

public final class HolderClickListener implements View.OnClickListener {
    /**
     * initHolder passes 0 for the row itself and 1 for the image strip.
     */
    public final int type;
    public final ElneZoAdapter2 adapter;
    public final BaseDataBindViewHolder holder;

    public HolderClickListener(ElneZoAdapter2 adapter, BaseDataBindViewHolder baseDataBindViewHolder, int type) {
        this.type = type;
        this.adapter = adapter;
        this.holder = baseDataBindViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.type;
        BaseDataBindViewHolder baseDataBindViewHolder = this.holder;
        ElneZoAdapter2 elneZoAdapter = this.adapter;
        // Both branches make the same non-null checks and the same handleNoteClick call. Type 0
        // and every other type therefore behave the same.
        switch (type) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(elneZoAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseDataBindViewHolder, "$holder");
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                ElneZoAdapter2.handleNoteClick(elneZoAdapter, baseDataBindViewHolder, view);
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(elneZoAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseDataBindViewHolder, "$holder");
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                ElneZoAdapter2.handleNoteClick(elneZoAdapter, baseDataBindViewHolder, view);
                return;
        }
    }
}
