/*
 * Click listener that makes a SpeechTextWindow toggle between expanded and collapsed. Both type
 * values take the same path; the type only tells apart the listeners of the two text views.
 */
package app.ui.overlay;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {
    public final int type;
    public final SpeechTextWindow owner;

    public OwnerClickListener(SpeechTextWindow owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        BaseRecordWindow owner = this.owner;
        switch (type) {
            case 0:
                owner.toggleExpand();
                return;
            default:
                owner.toggleExpand();
                return;
        }
    }
}
