/*
 * Overlay item page that shows a summary-failed message on the transcription-error layout, with an
 * action tag, a placeholder image, a title and a default subtitle. The binding is kept in a field
 * so that onInitView can replace the default subtitle with an error description passed under the
 * bundle key "data".
 */
package tornerex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.talrefen.base.R;
import com.talrefen.base.databinding.LayoutCallbacTranscriptionErrorBinding;

import app.welnovel.ViewClickListener;
import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensions;
import app.reflect.CompatUtils;
import app.ui.item.ItemView;

import io.reactivex.disposables.CoreUtils;

public final class TranscriptionErrorPage extends ItemView {

    /**
     * Null until onViewReady binds the view; onInitView reads it and does nothing while it is
     * still null.
     */
    public LayoutCallbacTranscriptionErrorBinding binding;

    @Override
    public final void onInitView(View content, Bundle bundle) {
        // A missing bundle or key becomes the empty string, which leaves the default subtitle in
        // place.
        String arg = bundle != null ? bundle.getString("data") : null;
        if (arg == null) {
            arg = "";
        }

        // 根据传入的错误描述设置布局内容
        if (!TextUtils.isEmpty(arg)) {
            TextView subtitle = binding != null ? binding.callbackSubtitle : null;
            if (subtitle != null) {
                subtitle.setText(arg);
            }
        }
    }

    @Override
    public final void onViewReady(Context context, View view) {
        CoreUtils.checkParameterNotNull(context, "context");
        CoreUtils.checkParameterNotNull(view, "view");

        binding = LayoutCallbacTranscriptionErrorBinding.bind(view);

        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        ((LinearLayout.LayoutParams) layoutParams).topMargin = AdaptScreenUtils.pt2Px(48.0f);
        binding.rootView.setLayoutParams(layoutParams);

        TextView tvStateAction = binding.statePageTag;
        ViewExtensions.showView(tvStateAction);
        CoreUtils.checkExpressionNotNull(tvStateAction, "statePageTag");
        // Click code 25 with this page and the view, throttled with a 200 ms interval.
        ViewExtensions.setThrottledClickListener(tvStateAction, 200L, new ViewClickListener(25, this, view));
        binding.statePageTag.setText(CompatUtils.getStringRes(R.string.recap_da2adc));
        Drawable a2 = ResourceDisplayKt.getDrawable(R.drawable.icon_overview_placeholder, null);

        binding.callbackImage.setBackground(a2);
        binding.callbackTitle.setText(CompatUtils.getStringRes(R.string.sorry_ai_summary_failed_a8b468));
        // This default overwrites any subtitle set earlier, so a description from onInitView only
        // stays if onInitView runs after this method.
        binding.callbackSubtitle.setText(CompatUtils.getStringRes(R.string.there_may_be_reasons_such_as_abnormal_file_reading_compilation_c3a691));
    }

    @Override
    public final boolean isOverlay() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_callbac_transcription_error;
    }
}
