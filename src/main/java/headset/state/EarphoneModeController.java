/*
 * Queues app modes requested for the earphone and starts a worker coroutine to apply them. Each
 * call appends the mode to a shared deque that is trimmed to two entries. The started flag is
 * checked and set under the object's lock, so only a call that finds it false launches
 * AppModeSwitchCoroutine on the ServiceHub scope; while it is true, later calls only enqueue.
 * Exceptions raised while queueing or launching are caught and dropped.
 */
package headset.state;

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue;
import com.galtavo.transaient.ServiceHub;
import com.zenderex.atmosphere.headset.EarphoneAppModeSetter;
import com.zenderex.atmosphere.headset.HeadsetServices;
import com.zenderex.atmosphere.headset.server.GeneralService;
import app.ble.notify.CoroutineErrorHandler;

import java.util.concurrent.ConcurrentLinkedDeque;

public final class EarphoneModeController implements EarphoneAppModeSetter {
    public final GeneralService generalService;
    public final ConcurrentLinkedDeque<AppModeValue> modeQueue;
    public volatile boolean started;
    public AppModeValue currentMode;

    public EarphoneModeController() {
        GeneralService general = HeadsetServices.INSTANCE.getGeneral();
        this.generalService = general;
        this.modeQueue = new ConcurrentLinkedDeque<>();
    }

    @Override
    public void setEarphoneAppMode(AppModeValue mode) {
        try {
            ConcurrentLinkedDeque queue = this.modeQueue;
            queue.addLast(mode);
            // keep only the two most recent modes
            if (this.modeQueue.size() > 2) {
                this.modeQueue.pollFirst();
            }

            synchronized (this) {
                if (this.started) {
                    return;
                }

                this.started = true;
            }
            new AppModeSwitchCoroutine(this).launchIn(ServiceHub.getCoroutineScope(), new CoroutineErrorHandler(5));
        } catch (Exception e) {
        }

    }
}
