/*
 * Runnable that branches on its fixed mode to act on the manager it was given: mode 0 calls the
 * manager's connect-timeout handler, and any other mode restarts the timeout.
 */
package com.galtavo.recorder;

public final class ScoConnectionTask implements Runnable {
    public final int mode;
    public final ScoConnectionManager connectionManager;

    public ScoConnectionTask(ScoConnectionManager connectionManager, int mode) {
        this.mode = mode;
        this.connectionManager = connectionManager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ScoConnectionManager.onConnectTimeout(this.connectionManager);
                break;
            // Any value other than 0, negatives included, comes here.
            default:
                ScoConnectionManager$registerScoStateListener$1.restartTimeout(this.connectionManager);
                break;
        }
    }
}
