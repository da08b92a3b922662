/*
 * Shows ASR text in a floating record window as one auto-scrolling line. createContentView builds
 * the line, sends touches to the window and makes a click collapse it; initViews expands and fills
 * in the text. Expanded, trial and exhausted states paint the line in nw30, and the collapsed
 * state paints it colorgraywhite.
 */
package app.ui.overlay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galtavo.transaient.view.AutoScrollTextView;
import com.zenderex.atmosphere.skin.R;

import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;
import unnamed.StringHelper;

/**
 * 单行滚动文本的悬浮窗，显示 ASR 结果。
 */
public final class AsrResultView extends BaseRecordWindow {
    public AutoScrollTextView textView;
    /**
     * Starts empty so initViews never sets null text on the line.
     */
    public String text = "";

    public AsrResultView(Context context) {
        super(context);
        StringHelper.logError("resul111t: ", "", "onAsrNext");
    }

    @Override
    public final View createContentView(Context context) {
        AutoScrollTextView view = new AutoScrollTextView(context);
        this.textView = view;
        CompatUtils.setTextSizePtRes(view, 16);
        view.setTextColor(ResourceDisplayKt.getColor(R.color.colorgraywhite, null));
        // Touches go to the window itself, which acts as the listener.
        view.setOnTouchListener(this);
        // A click, throttled to one per 200 ms, always collapses rather than toggling.
        ViewExtensionsKt.setThrottledClickListener(view, 200L, v -> collapse());
        return view;
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Expand runs before the text is set, so the window opens in its expanded colour.
        expand();
        StringHelper.logError("result: ", this.text, "onAsrNext");
        TextView textView = this.textView;
        // Null-checked so that a call made before createContentView skips the text instead of
        // failing.
        if (textView != null) {
            textView.setText(this.text);
        }
    }

    @Override
    public final void expand() {
        // While the trial state is visible, neither the colour nor the base expand changes, so the
        // trial colour stays.
        if (isTrialVisible()) {
            return;
        }
        TextView textView = this.textView;
        if (textView != null) {
            textView.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        super.expand();
    }

    @Override
    public final void collapse() {
        // Same trial guard as expand: a visible trial state keeps the line in nw30 and skips the
        // base collapse.
        if (isTrialVisible()) {
            return;
        }
        TextView textView = this.textView;
        if (textView != null) {
            textView.setTextColor(ResourceDisplayKt.getColor(R.color.colorgraywhite, null));
        }
        super.collapse();
    }

    @Override
    public final void showTrialHint() {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        super.showTrialHint();
    }

    @Override
    public final void showExhausted() {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        super.showExhausted();
    }
}
