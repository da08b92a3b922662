/*
 * Moves the selection marker of the equalizer screen in proportion to the horizontal scroll of its
 * seek-bar area; it acts only for kind 0 and only while the activity's dataLoaded flag is false.
 */
package app.equalizer;

import android.view.KeyEvent;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;
import com.galtavo.transaient.databinding.ActivityEqualizerBinding;
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity;

/**
 * The equalizer screen's scroll listener (kind 0): target is the EqualizerActivity.
 */
public final class ScrollListener implements View.OnScrollChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public ScrollListener(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int kind = this.kind;
        KeyEvent.Callback callback = this.target;
        switch (kind) {
            case 0:
                EqualizerActivity equalizerActivity = (EqualizerActivity) callback;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(equalizerActivity, "this$0");
                if (equalizerActivity.dataLoaded) {
                    return;
                }
                // Scroll fraction: scrollX over the container width minus the screen width; e.g.
                // container 2000, screen 1000, scrollX 500 gives 0.5.
                float screenWidth = (scrollX * 1.0f) / (((ActivityEqualizerBinding) equalizerActivity.getBinding()).seekBarContainer.getWidth() - ScreenUtils.getScreenWidth());
                // Maps the fraction onto the free width beside the selection: screen 1000,
                // selection 200 and fraction 0.5 give an offset of 400.
                float screenWidth2 = (ScreenUtils.getScreenWidth() - ((ActivityEqualizerBinding) equalizerActivity.getBinding()).selectionView.getSelectionRect()) * screenWidth;
                // Offsets of zero or less, such as at scrollX 0, are not applied, so the marker
                // keeps its last positive position.
                if (screenWidth2 > 0.0f) {
                    ((ActivityEqualizerBinding) equalizerActivity.getBinding()).selectionView.setSelectionOffX(screenWidth2);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
