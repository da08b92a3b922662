/*
 * Runs one of two UI actions on a TorneRexCallbackView's binding, chosen by an action code fixed
 * at construction.
 */
package tornerex;

import com.galtavo.transaient.ui.main_offline.view.RealTimeWidget;
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView;

public final class TorneRexRunnable implements Runnable {
    public final TorneRexCallbackView page;
    public final int action;

    /**
     * The code is stored once and never changed, so each instance always runs the same branch.
     */
    public TorneRexRunnable(TorneRexCallbackView textPage, int action) {
        this.action = action;
        this.page = textPage;
    }

    @Override
    public final void run() {
        // 0 toggles the real-time widget animation, anything else clears the container padding
        switch (action) {
            case 0: {
                RealTimeWidget widget = page.binding.realTimeWidget;
                // A paused wave is unpaused and resumed rather than restarted; only a wave that is
                // not paused gets playAnimation.
                if (widget.isWavePaused()) {
                    widget.setWavePaused(false);
                    widget.resumeWave(true);
                } else {
                    widget.playAnimation();
                }
                break;
            }

            default:
                page.binding.contentContainer.setPadding(0, 0, 0, 0);
                break;
        }
    }
}
