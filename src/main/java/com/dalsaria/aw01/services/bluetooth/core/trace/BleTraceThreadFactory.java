/*
 * Thread factory with two behaviours picked by selector: 0 delegates to
 * BleTraceLogger.newWriterThread, any other value makes a thread named RemoteLogcatPipe-readline.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace;

import java.util.concurrent.ThreadFactory;

public final class BleTraceThreadFactory implements ThreadFactory {
    public final int selector;

    public BleTraceThreadFactory(int i) {
        this.selector = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.selector) {
            case 0:
                return BleTraceLogger.newWriterThread(runnable);
            default:
                Thread thread = new Thread(runnable, "RemoteLogcatPipe-readline");
                // A daemon thread does not keep the JVM running on its own.
                thread.setDaemon(true);
                return thread;
        }
    }
}
