/*
 * Wraps an AiElneZoOperateImpl as a Runnable. Each run calls one of its two static task methods on
 * it, and the mode fixed at construction picks which one.
 */
package com.galtavo.transaient;

public final class AiElneZoRunnable implements Runnable {
    /**
     * Final, so every run of one instance picks the same task.
     */
    public final int mode;
    public final AiElneZoOperateImpl operate;

    public AiElneZoRunnable(AiElneZoOperateImpl operateImpl, int mode) {
        this.mode = mode;
        this.operate = operateImpl;
    }

    // Mode 0 runs the scheduled task, any other mode the init task.
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                AiElneZoOperateImpl.runScheduledTask(this.operate);
                return;
            default:
                AiElneZoOperateImpl.runInitTask(this.operate);
                return;
        }
    }
}
