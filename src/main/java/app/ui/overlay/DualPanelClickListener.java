package app.ui.overlay;

import android.view.View;

/**
 * Toggles {@link DualLinePanel} when either of its text lines is clicked; {@code kind} tells the
 * two lines apart.
 */
public final class DualPanelClickListener implements View.OnClickListener {
    public final int kind;
    public final DualLinePanel owner;

    public DualPanelClickListener(DualLinePanel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Both kinds toggle the panel. kind only records which line was clicked.
        switch (kind) {
            case 0:
                owner.toggleExpand();
                return;
            default:
                owner.toggleExpand();
                return;
        }
    }
}
