/*
 * Builds a floating record window with two auto-scrolling text lines stacked around a faint
 * divider, each line taking half the free height. Both lines send touches to the window and toggle
 * expand on click through the DualPanel listeners, whose kind only tells the lines apart.
 * initViews fills each line from RecordWindowHelper by mode and then expands. Colour changes apply
 * to both lines together: nw30 when expanded or in the trial and exhausted states, colorgraywhite
 * when collapsed.
 */
package app.ui.overlay;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.view.AutoScrollTextView;
import com.zenderex.atmosphere.skin.R;

import app.insets.ResourceDisplayKt;
import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;

/**
 * 上下两行文本的悬浮窗，中间为分隔线，两行等分高度。
 */
public final class DualLinePanel extends BaseRecordWindow {
    public AutoScrollTextView topLine;
    public AutoScrollTextView bottomLine;

    @Override
    public final View createContentView(Context context) {
        DbLinerLayout db_col = new DbLinerLayout(context, null);
        // -1 is MATCH_PARENT for both sides and orientation 1 is vertical, so the lines stack top
        // to bottom.
        db_col.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        db_col.setOrientation(1);

        AutoScrollTextView top = new AutoScrollTextView(context);
        this.topLine = top;
        CompatUtils.setTextSizePtRes(top, 14);
        // Min and max of two lines fix each line at two rows, with at least 40 pt of height.
        top.setMinLines(2);
        top.setMaxLines(2);
       top.setMinHeight(AdaptScreenUtils.pt2Px(40));
        top.setTextColor(ResourceDisplayKt.getColor(R.color.colorgraywhite, null));
        top.setOnTouchListener(new DualPanelTouchListener(this, 0));
       ViewExtensionsKt.setThrottledClickListener(top, 200L, new DualPanelClickListener(this, 0));
        // Height 0 with weight 1 on both lines splits the space left after the divider evenly
        // between them.
        db_col.addView(top, new LinearLayout.LayoutParams(-1, 0, 1.0f));

        View midLine = new View(context);
        midLine.setBackgroundColor(ResourceDisplayKt.getColor(R.color.nw50, null));
        midLine.setAlpha(0.5f);  // 设置透明度
        // The divider is 1 pt high, with 8 pt of margin above and below.
        LinearLayout.LayoutParams midParams = new LinearLayout.LayoutParams(-1, AdaptScreenUtils.pt2Px(1));
       midParams.topMargin = AdaptScreenUtils.pt2Px(8);
        midParams.bottomMargin = AdaptScreenUtils.pt2Px(8);
       db_col.addView(midLine, midParams);

        AutoScrollTextView bottom = new AutoScrollTextView(context);
        this.bottomLine = bottom;
        CompatUtils.setTextSizePtRes(bottom, 14);
        bottom.setMinLines(2);
        bottom.setMaxLines(2);
        bottom.setMinHeight(AdaptScreenUtils.pt2Px(40));
        bottom.setTextColor(ResourceDisplayKt.getColor(R.color.colorgraywhite, null));
        bottom.setOnTouchListener(new DualPanelTouchListener(this, 1));
       ViewExtensionsKt.setThrottledClickListener(bottom, 200L, new DualPanelClickListener(this, 1));
        db_col.addView(bottom, new LinearLayout.LayoutParams(-1, 0, 1.0f));

        return db_col;
    }

    @Override
    public final void initViews() {
        super.initViews();
        if (this.topLine != null) {
            // The top line uses TOP_MODE and the bottom line BOTTOM_MODE; both are set before
            // expand recolours them.
            this.topLine.setText(RecordWindowHelper.buildTextForMode(ClassicDeviceRemovedEvent.TOP_MODE));
        }
       if (this.bottomLine != null) {
            this.bottomLine.setText(RecordWindowHelper.buildTextForMode(ClassicDeviceRemovedEvent.BOTTOM_MODE));
        }
        expand();
    }

    @Override
    public final void expand() {
        // While the trial state is visible, expand does nothing, keeping the current colour and
        // skipping the base call.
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
        // A visible trial state also blocks collapse, so the lines are not turned colorgraywhite
        // over the trial hint.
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
        // The trial hint and exhausted state skip the trial check and always recolour both lines
        // before the base call.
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
        if (this.topLine != null) {
            this.topLine.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        if (this.bottomLine != null) {
            this.bottomLine.setTextColor(ResourceDisplayKt.getColor(R.color.nw30, null));
        }
        super.showExhausted();
    }

    public DualLinePanel(Context context) {
        super(context);
    }
}
