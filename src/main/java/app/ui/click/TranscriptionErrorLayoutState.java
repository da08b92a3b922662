/*
 * Overlay page for a note with no transcription content, inflated from
 * layout_callbac_transcription_error. When ready, it binds the view and sets the empty-note
 * message as the subtitle. It also hides the title, raises the image's top margin after a post,
 * and forwards state_page_tag clicks to the owner's listener with the page view.
 */
package app.ui.click;

import android.content.Context;
import android.view.View;

import com.talrefen.base.R;
import com.talrefen.base.databinding.LayoutCallbacTranscriptionErrorBinding;
import com.galtavo.transaient.ui.view.DbTextView;

import app.insets.ViewExtensions;
import app.reflect.CompatUtils;
import app.ui.item.ItemView;

public final class TranscriptionErrorLayoutState extends ItemView {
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
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        // bind throws if the layout lacks a view the binding requires.
        LayoutCallbacTranscriptionErrorBinding binding = LayoutCallbacTranscriptionErrorBinding.bind(view);
        String message = CompatUtils.getStringRes(R.string.current_note_is_empty);
        binding.callbackSubtitle.setText(message);
        DbTextView dbTextView = binding.callbackTitle;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dbTextView, "layoutCallbackTitle");
        // INVISIBLE rather than GONE, so the title keeps its space and the views below it do not
        // move up.
        dbTextView.setVisibility(View.INVISIBLE);
        // Posted so it runs on a later turn of the UI message queue, after binding is filled: only
        // margin-aware layout params get the 28pt top margin.
        binding.getRoot().post(() -> {
            if (binding.callbackImage.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
                ((android.view.ViewGroup.MarginLayoutParams) binding.callbackImage.getLayoutParams()).topMargin = com.blankj.utilcode.util.AdaptScreenUtils.pt2Px(28);
            }
        });
        // Same forwarding as StateClickListener, written inline; the owner's listener is read at
        // click time, and nothing happens if it is null.
        View tagView = view.findViewById(R.id.state_page_tag);
        if (tagView != null) {
            ViewExtensions.setThrottledClickListener(tagView, 200L, v -> {
                if (this.listener != null) this.listener.onViewBound(view);
            });
        }
    }
}
