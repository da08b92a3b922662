/*
 * Adapts a MivoViaOperateImpl to Runnable, so running it calls release on that instance.
 */
package com.galtavo.transaient;

public final class ReleaseRunnable implements Runnable {
    public final MivoViaOperateImpl operate;

    public ReleaseRunnable(MivoViaOperateImpl mivoViaOperateImpl) {
        this.operate = mivoViaOperateImpl;
    }

    @Override
    public final void run() {
        this.operate.release();
    }
}
