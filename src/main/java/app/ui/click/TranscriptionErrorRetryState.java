/*
 * Retry page that reuses the transcription error layout as an overlay but keeps the layout's own
 * texts. It only forwards state_page_tag clicks, throttled at 200 ms, to the owner's listener with
 * the page view.
 */
package app.ui.click;

import android.content.Context;
import android.view.View;

import com.talrefen.base.R;

import app.insets.ViewExtensions;
import app.ui.item.ItemView;

public final class TranscriptionErrorRetryState extends ItemView {
    @Override
    public final int getLayoutId() {
        return R.layout.layout_callbac_transcription_error;
    }

    @Override
    public final boolean isOverlay() {
        return true;
    }

    @Override
    public final void onViewReady(Context context, View view) {
        if (view != null) {
            View tagView = view.findViewById(R.id.state_page_tag);
            if (tagView != null) {
                ViewExtensions.setThrottledClickListener(tagView, 200L, v -> {
                    if (this.listener != null) this.listener.onViewBound(view);
                });
            }
        }
    }
}
