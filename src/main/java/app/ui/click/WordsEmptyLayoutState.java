/*
 * Overlay page for an empty word list inflated from layout_callback_words_empty; onViewReady only
 * checks that the view is non-null and adds no behaviour.
 */
package app.ui.click;

import android.content.Context;
import android.view.View;

import com.talrefen.base.R;

import app.ui.item.ItemView;

public final class WordsEmptyLayoutState extends ItemView {
    @Override
    public final int getLayoutId() {
        return R.layout.layout_callback_words_empty;
    }

    @Override
    public final boolean isOverlay() {
        return true;
    }

    @Override
    public final void onViewReady(Context context, View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
    }
}
