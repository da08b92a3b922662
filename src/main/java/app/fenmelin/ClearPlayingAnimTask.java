/*
 * Runnable that, when run, turns off the playing-animation flag of the ElneZoHomeView it was
 * created with.
 */
package app.fenmelin;

import com.galtavo.transaient.ui.flash_record.view.ElneZoHomeView;

public final class ClearPlayingAnimTask implements Runnable {
    public final ElneZoHomeView view;

    public ClearPlayingAnimTask(ElneZoHomeView elneZoHomeView) {
        this.view = elneZoHomeView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.view.setPlayingAnim(false);
    }
}
