/*
 * Runnable that ends the ElneZoHomeView's processing state and then asks the shared
 * AgreementUpdater to run startFlashVideoOperate with 0 and true.
 */
package app.fenmelin;

import com.galtavo.transaient.ui.flash_record.view.ElneZoHomeView;
import com.zenderex.atmosphere.protocol.IAppInterface;

import agreement.AgreementUpdater;

public final class StopProcessingTask implements Runnable {
    public final ElneZoHomeView view;

    public StopProcessingTask(ElneZoHomeView elneZoHomeView) {
        this.view = elneZoHomeView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ElneZoHomeView elneZoHomeView = this.view;
        // Cleared before the updater call, so the view leaves processing even if that call throws.
        elneZoHomeView.setProcessing(false);
        IAppInterface.Companion.getClass();
        AgreementUpdater.getInstance().startFlashVideoOperate(0, true);
    }
}
