/*
 * Turns a click on a flash detail title row into the binder's onItemClick. This happens only while
 * the row's itemContent field lacks focus, so taps made while the text is being edited do not also
 * count as item clicks.
 */
package app.flash.operate;

import android.view.View;

import com.galtavo.transaient.ui.flash_record.details.adapter.FlashDetailTitleItemView;

public final class TitleItemClickListener implements View.OnClickListener {
    public final int type;
    public final FlashDetailTitleItemView itemView;
    public final FlashTitleViewBinder binder;

    public TitleItemClickListener(FlashDetailTitleItemView flashDetailTitleItemView, FlashTitleViewBinder flashTitleViewBinder, int type) {
        this.type = type;
        this.itemView = flashDetailTitleItemView;
        this.binder = flashTitleViewBinder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        int type = this.type;
        FlashTitleViewBinder binder = this.binder;
        FlashDetailTitleItemView itemView = this.itemView;
        // A click counts as an item click only while the title field has no focus.
        switch (type) {
            case 0:
                if (!itemView.getBind().itemContent.hasFocus()) {
                    binder.onItemClick.invoke();
                }
                return;
            // Both branches do the same check and call, so the type passed at construction does
            // not change the outcome. Focus is read at click time, not stored.
            default:
                if (!itemView.getBind().itemContent.hasFocus()) {
                    binder.onItemClick.invoke();
                }
                return;
        }
    }
}
