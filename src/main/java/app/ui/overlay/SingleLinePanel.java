/*
 * Builds a floating record window with two auto-scrolling text lines split by a faint rule, the
 * lines sharing the free height equally. Both lines get the same style through styleTextView, send
 * touches to the window and toggle expand on click. initViews fills the lines, bindLabels sets
 * them to truncated text that RecordWindowHelper builds for activation styles 0 and 1, and expand
 * then recolours them. The colour is nw30 when expanded, in trial or exhausted, and colorgraywhite
 * when collapsed.
 */
package app.ui.overlay;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.ui.main_audio.view.AudioTextUtils;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.view.AutoScrollTextView;
import com.zenderex.atmosphere.skin.R;

import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;

/**
 * 上下两行文本的悬浮窗，中间为分隔线；两行内容由 bindLabels() 取值。
 */
public final class SingleLinePanel extends BaseRecordWindow {
    public AutoScrollTextView topLine;
    public AutoScrollTextView bottomLine;
    public String text;

    @Override
    public final View createContentView(Context context) {
        DbLinerLayout db_col = new DbLinerLayout(context, null);
        // -1 is MATCH_PARENT and orientation 1 is vertical, so the column fills the window and
        // stacks its children top to bottom.
        db_col.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        db_col.setOrientation(1);

        AutoScrollTextView top = new AutoScrollTextView(context);
        this.topLine = top;
        styleTextView(top);
        // The top line is wired with kind 1 and the bottom line with kind 0. Both kinds run the
        // same action, so the numbers only tell the lines apart.
        top.setOnTouchListener(new SinglePanelTouchListener(this, 1));
       ViewExtensionsKt.setThrottledClickListener(top, 200L, new SinglePanelClickListener(this, 1));
        db_col.addView(top, new LinearLayout.LayoutParams(-1, 0, 1.0f));

        View midLine = new View(context);
        midLine.setBackgroundColor(ResourceDisplayKt.getColor(R.color.nw50, null));
        midLine.setAlpha(0.5f);  // 设置透明度
        // A 1 pt divider at half alpha, with 8 pt margins above and below.
        LinearLayout.LayoutParams midParams = new LinearLayout.LayoutParams(-1, AdaptScreenUtils.pt2Px(1));
       midParams.topMargin = AdaptScreenUtils.pt2Px(8);
        midParams.bottomMargin = AdaptScreenUtils.pt2Px(8);
       db_col.addView(midLine, midParams);

        AutoScrollTextView bottom = new AutoScrollTextView(context);
        this.bottomLine = bottom;
        styleTextView(bottom);
        bottom.setOnTouchListener(new SinglePanelTouchListener(this, 0));
       ViewExtensionsKt.setThrottledClickListener(bottom, 200L, new SinglePanelClickListener(this, 0));
        // Zero height with weight 1 gives each line half of the height left after the divider.
        db_col.addView(bottom, new LinearLayout.LayoutParams(-1, 0, 1.0f));

        return db_col;
    }

    /** 两行 TextView 相同的文本样式 */
    public static void styleTextView(AutoScrollTextView top) {
        // Fixes each line at exactly two rows of 14 pt text, at least 40 pt high, starting in the
        // collapsed colour.
        CompatUtils.setTextSizePtRes(top, 14);
        top.setMinLines(2);
        top.setMaxLines(2);
        top.setMinHeight(AdaptScreenUtils.pt2Px(40));
        top.setTextColor(ResourceDisplayKt.getColor(R.color.colorgraywhite, null));
    }

    @Override
    public final void initViews() {
        super.initViews();
        if (this.topLine != null) {
            this.topLine.setText(this.text != null ? this.text : "");
        }
        // Labels are bound before expand, so the lines already hold their text when they are
        // recoloured.
        bindLabels();
        expand();
    }

    /** 两行 label 取值 */
    public final void bindLabels() {
        if (this.topLine != null) {
            // Top takes style 0 and bottom takes style 1; each label goes through truncateContent
            // before display. Null lines are skipped, so a call before createContentView sets
            // nothing.
            this.topLine.setText(AudioTextUtils.truncateContent(RecordWindowHelper.buildTextForFilter(new ActivationStyle(0))));
        }
        if (this.bottomLine != null) {
            this.bottomLine.setText(AudioTextUtils.truncateContent(RecordWindowHelper.buildTextForFilter(new ActivationStyle(1))));
        }
    }

    @Override
    public final void expand() {
        // A visible trial state blocks expand entirely, so the nw30 set by showTrialHint stays and
        // the base expand is not reached.
        if (isTrialVisible()) {
            return;
        }
        if (this.topLine != null) {
            this.topLine.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        if (this.bottomLine != null) {
            this.bottomLine.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        super.expand();
    }

    // 收缩时设置为白色
    @Override
    public final void collapse() {
        // The same trial guard keeps collapse from turning the lines colorgraywhite while the
        // trial hint shows.
        if (isTrialVisible()) {
            return;
        }
        if (this.topLine != null) {
            this.topLine.setTextColor(ResourceDisplayKt.getColor(R.color.colorgraywhite, null));
        }
        if (this.bottomLine != null) {
            this.bottomLine.setTextColor(ResourceDisplayKt.getColor(R.color.colorgraywhite, null));
        }
        super.collapse();
    }

    @Override
    public final void showTrialHint() {
        // Recolours both lines without the trial check, since this call is what puts the trial
        // state on screen.
        if (this.topLine != null) {
            this.topLine.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        if (this.bottomLine != null) {
            this.bottomLine.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        super.showTrialHint();
    }

    @Override
    public final void showExhausted() {
        // The exhausted state recolours both lines without the trial check before handing over to
        // the base.
        if (this.topLine != null) {
            this.topLine.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        if (this.bottomLine != null) {
            this.bottomLine.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        super.showExhausted();
    }

    public SingleLinePanel(Context context) {
        super(context);
    }
}
