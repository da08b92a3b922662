/*
 * Overlay item page that reuses the transcription-error layout to offer starting a summary. It
 * shows the action tag with a start-summarizing label, sets a placeholder image and fills the
 * title and subtitle with summary texts.
 */
package tornerex;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public final class SummaryStartPage extends ItemView {
    @Override
    public final boolean isOverlay() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_callbac_transcription_error;
    }

    @Override
    public final void onViewReady(Context context, View view) {
        CoreUtils.checkParameterNotNull(context, "context");
        CoreUtils.checkParameterNotNull(view, "view");

        // The binding stays a local here, unlike in TranscriptionErrorPage, because no other
        // method of this page reads it.
        LayoutCallbacTranscriptionErrorBinding binding = LayoutCallbacTranscriptionErrorBinding.bind(view);

        // The -1 values are MATCH_PARENT for width and height, and the 48pt top margin is
        // converted to pixels for the current screen.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        ((LinearLayout.LayoutParams) layoutParams).topMargin = AdaptScreenUtils.pt2Px(48.0f);
        binding.rootView.setLayoutParams(layoutParams);

        TextView tvStateAction = binding.statePageTag;
        // The tag is made visible first, because this layout is shared and the tag is not shown on
        // every page that uses it.
        ViewExtensions.showView(tvStateAction);
        CoreUtils.checkExpressionNotNull(tvStateAction, "statePageTag");
        // The click is throttled with a 200 ms interval; ViewClickListener gets code 26 with this
        // page and the view, where TranscriptionErrorPage passes 25.
        ViewExtensions.setThrottledClickListener(tvStateAction, 200L, new ViewClickListener(26, this, view));
        binding.statePageTag.setText(CompatUtils.getStringRes(R.string.start_summarizing_4529f3));
        Drawable a2 = ResourceDisplayKt.getDrawable(R.drawable.icon_overview_placeholder, null);
        binding.callbackImage.setBackground(a2);

        binding.callbackTitle.setText(CompatUtils.getStringRes(R.string.intelligent_summary_db8881));
        binding.callbackSubtitle.setText(CompatUtils.getStringRes(R.string.click_to_start_the_summary_and_select_the_appropriate_template_c2eb24));
    }
}
