/*
 * Runs a stored no-argument callback when a view is clicked. The mode is fixed at construction and
 * only changes how the call is prepared. Modes 0, 1 and 2 first touch
 * AudioVideoTranslationBottomControlView and report a null callback as $block. Every other mode
 * reports it as $click.
 */
package app.interpretation2;

import android.view.View;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.AudioVideoTranslationBottomControlView;

import kotlin.jvm.functions.Function0;

public final class BlockClickListener implements View.OnClickListener {
    public final int mode;

    public final Function0 action;

    public BlockClickListener(Function0 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        Function0 action = this.action;
        switch (this.mode) {
            case 0:
                {
                    // reading the static field makes sure the view class is initialized
                    int clinit = AudioVideoTranslationBottomControlView.defaultValue;
                    // Throws before invoking if the callback is null, so a listener built with a
                    // null action fails on its first click rather than when it is constructed.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "$block");
                    action.invoke();
                    return;
                }
            case 1:
                {
                    int clinit = AudioVideoTranslationBottomControlView.defaultValue;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "$block");
                    action.invoke();
                    return;
                }
            case 2:
                {
                    int clinit = AudioVideoTranslationBottomControlView.defaultValue;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "$block");
                    action.invoke();
                    return;
                }
            default:
                {
                    // The same null check as above, only under the name $click; no static field is
                    // read on this path.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "$click");
                    action.invoke();
                    return;
                }
        }
    }
}
