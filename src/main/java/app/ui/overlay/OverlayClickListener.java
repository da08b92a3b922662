package app.ui.overlay;

import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * Click actions of a {@link BaseRecordWindow}, selected by {@code kind}: dismiss the window,
 * open the record page, or toggle between collapsed and expanded unless the trial state is shown.
 */
public final class OverlayClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseRecordWindow owner;

    public OverlayClickListener(BaseRecordWindow owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 dismisses the window, and kinds 1 and 2 open the record page. Any other kind
        // opens the record page while the trial state is visible and otherwise toggles collapse.
        switch (kind) {
            case 0:
                RecordWindowHelper.dismissWindow();
                // The pending auto-collapse is removed so it cannot run against a dismissed
                // window.
                ThreadUtils.getMainHandler().removeCallbacks(owner.autoCollapseTask);
                return;
            case 1:
                owner.openRecordPage();
                return;
            case 2:
                owner.openRecordPage();
                return;
            default:
                if (owner.isTrialVisible()) {
                    owner.openRecordPage();
                } else {
                    owner.toggleExpand();
                }
                return;
        }
    }
}
