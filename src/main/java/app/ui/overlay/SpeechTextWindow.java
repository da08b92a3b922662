/*
 * Overlay for simultaneous interpretation and audio/video translation that shows the recognised
 * text above its translation, in two three-line auto-scrolling views. It extends the base expand
 * and collapse: expanding brightens both texts to nw30 and collapsing dims them to colorgraywhite,
 * and both do nothing while the trial text is visible. Both trial states also switch the texts to
 * nw30. updateTranscript takes streamed speech results and writes truncated text into each view.
 */
package app.ui.overlay;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm;
import com.galtavo.transaient.ui.main_audio.view.AudioTextUtils;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.view.AutoScrollTextView;
import com.zenderex.atmosphere.skin.R;

import app.reflect.CompatUtils;

import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensions;

public final class SpeechTextWindow extends BaseRecordWindow {
    /**
     * Null until createContentView runs; every use checks it for null.
     */
    public AutoScrollTextView contentView;

    public AutoScrollTextView translationView;

    /**
     * Assigned by RecordWindowHelper.showRecordWindow once the window has been constructed.
     */
    public String initialText;

    @Override
    public final void collapse() {
        // While the trial text is shown this returns early, so neither the colours nor the buttons
        // change.
        if (isTrialVisible()) {
            return;
        }
        TextView textView = this.contentView;
        if (textView != null) {
            textView.setTextColor(ResourceDisplayKt.getColor(R.color.colorgraywhite, null));
        }
        TextView textView2 = this.translationView;
        if (textView2 != null) {
            textView2.setTextColor(ResourceDisplayKt.getColor(R.color.colorgraywhite, null));
        }
        super.collapse();
    }

    @Override
    public final View createContentView(Context context) {
        DbLinerLayout dbLinerLayout = new DbLinerLayout(context, null);
        // Vertical layout. Each text view is MATCH_PARENT wide with wrap height and weight 1, so
        // the two share any extra height equally.
        dbLinerLayout.setOrientation(1);
        AutoScrollTextView contentText = new AutoScrollTextView(context);
        this.contentView = contentText;
        CompatUtils.setTextSizePtRes(contentText, 14);
        contentText.setLines(3);
        contentText.setText(this.initialText);
        contentText.setText("");
        contentText.setTextColor(ResourceDisplayKt.getColor(R.color.colorgraywhite, null));
        // Touches on the text go to the window's drag handling and taps toggle expansion, so the
        // whole content area can move the window.
        contentText.setOnTouchListener(new OwnerTouchListener(this, 0));
        ViewExtensions.setThrottledClickListener(contentText, 200L, new OwnerClickListener(this, 0));
        dbLinerLayout.addView(contentText, new LinearLayout.LayoutParams(-1, -2, 1.0f));
        AutoScrollTextView translationText = new AutoScrollTextView(context);
        translationText.setLines(3);
        this.translationView = translationText;
        CompatUtils.setTextSizePtRes(translationText, 14);
        translationText.setTextColor(ResourceDisplayKt.getColor(R.color.colorgraywhite, null));
        translationText.setOnTouchListener(new OwnerTouchListener(this, 1));
        ViewExtensions.setThrottledClickListener(translationText, 200L, new OwnerClickListener(this, 1));
        dbLinerLayout.addView(translationText, new LinearLayout.LayoutParams(-1, -2, 1.0f));
        return dbLinerLayout;
    }

    @Override
    public final void initViews() {
        // super.initViews builds the binding and calls createContentView, so contentView exists
        // before its text is set here. expand then shows the buttons and brightens the text.
        super.initViews();
        TextView textView = this.contentView;
        if (textView != null) {
            textView.setText(this.initialText);
        }
        expand();
    }

    @Override
    public final void expand() {
        // Returns before super.expand while the trial text is visible, so the buttons stay hidden
        // and no auto-collapse is scheduled.
        if (isTrialVisible()) {
            return;
        }
        TextView textView = this.contentView;
        if (textView != null) {
            textView.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        TextView textView2 = this.translationView;
        if (textView2 != null) {
            textView2.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        super.expand();
    }

    @Override
    public final void showTrialHint() {
        TextView textView = this.contentView;
        if (textView != null) {
            textView.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        TextView textView2 = this.translationView;
        if (textView2 != null) {
            textView2.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        super.showTrialHint();
    }

    @Override
    public final void showExhausted() {
        TextView textView = this.contentView;
        if (textView != null) {
            textView.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        TextView textView2 = this.translationView;
        if (textView2 != null) {
            textView2.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        super.showExhausted();
    }

    /**
     * Each field is passed through AudioTextUtils.truncateContent. setText runs only when the
     * shown text differs, so an identical streamed result leaves the view untouched, and a null
     * current text equals a null display.
     */
    public final void updateTranscript(StreamSpeechResultBeanVm result) {
        AutoScrollTextView contentText = this.contentView;
        String noText = null;
        if (contentText != null) {
            String tscyContentResult = result.getTscyContentResult();
            String display = AudioTextUtils.truncateContent(tscyContentResult);
            CharSequence text = contentText.getText();
            // Only replace the text when it actually changed
            if (!kotlin.jvm.internal.Intrinsics.areEqual(text != null ? text.toString() : null, display)) {
                contentText.setText(display);
            }
        }
        AutoScrollTextView translationText = this.translationView;
        if (translationText != null) {
            String tscyTranResult = result.getTscyTranResult();
            String display = AudioTextUtils.truncateContent(tscyTranResult);
            CharSequence text = translationText.getText();
            if (!kotlin.jvm.internal.Intrinsics.areEqual(text != null ? text.toString() : noText, display)) {
                translationText.setText(display);
            }
        }
    }

    public SpeechTextWindow(Context context) {
        super(context);
    }
}
