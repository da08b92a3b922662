/*
 * Click listener shared by the state pages that hands a page view to the owning ItemView's
 * listener. Both branches act the same way. If the owner has a ViewCallback, it receives the view
 * captured at construction rather than the clicked view. With no callback, the click is dropped.
 */
package app.ui.click;

import android.view.View;

import app.ui.item.ItemView;
import app.ui.item.ViewCallback;

public final class StateClickListener implements View.OnClickListener {
    public final int mode;
    public final ItemView owner;
    /**
     * The view given at construction, passed on in place of the view that was clicked.
     */
    public final View view;

    public StateClickListener(ItemView owner, View view, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        View boundView = this.view;
        ItemView itemView = this.owner;
        switch (mode) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemView, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(boundView, "$view");
                // The listener is read at click time, so a callback set after this listener was
                // created still receives the click.
                ViewCallback viewCallback = itemView.listener;
                if (viewCallback != null) {
                    viewCallback.onViewBound(boundView);
                }
                return;
            }
            // Any mode other than 0 lands here, so 1 or any other value behaves exactly like 0.
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemView, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(boundView, "$view");
                ViewCallback viewCallback = itemView.listener;
                if (viewCallback != null) {
                    viewCallback.onViewBound(boundView);
                    return;
                }
                return;
            }
        }
    }
}
