/*
 * Supplies a narration item as an overlay view built in code. createView makes a
 * NarrationCallbackView with null attributes, getLayoutId returns 0 with no layout resource, and
 * onViewReady does nothing further.
 */
package app.ui.narration;

import android.content.Context;
import android.view.View;

import com.galtavo.transaient.ui.chat.chat.callback.NarrationCallbackView;

import kotlin.jvm.internal.Intrinsics;

import app.ui.item.ItemView;

public final class NarrationItemFactory extends ItemView {
    @Override
    public final View createView(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new NarrationCallbackView(context, null);
    }

    @Override
    public final void onViewReady(Context context, View view) {
    }

    @Override
    public final boolean isOverlay() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return 0;
    }
}
