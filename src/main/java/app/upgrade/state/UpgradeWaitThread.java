/*
 * Background thread that polls once a second until UpdatePacketBuilder has no pending packets or
 * the thread is interrupted. It then posts a non-zero-kind UpgradeTask to the owner's handler,
 * delayed by the second value of config, which must be a Number of milliseconds.
 */
package app.upgrade.state;

import android.os.Handler;

import app.device.protocol.UpdatePacketBuilder;

import kotlin.Pair;

public final class UpgradeWaitThread extends Thread {
    public static final int TYPE_DEFAULT = 0;
    public final Pair<?, ?> config;
    public final SendDataState owner;

    public UpgradeWaitThread(SendDataState sendDataState, Pair<?, ?> namedValue) {
        super();
        this.owner = sendDataState;
        this.config = namedValue;
    }

    @Override
    public final void run() {
        try {
            super.run();
            // Wait until no packets are pending or the thread is interrupted
            while (!UpdatePacketBuilder.pendingPackets.isEmpty() && !isInterrupted()) {
                // An interrupt during this sleep throws InterruptedException, which sneakyThrow
                // rethrows, so the task is not posted in that case.
                Thread.sleep(1000L);
            }
            SendDataState sendDataState = this.owner;
            Handler handler = sendDataState.handler;
            if (handler != null) {
                handler.postDelayed(new UpgradeTask(sendDataState, 1), ((Number) this.config.getSecond()).intValue());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
