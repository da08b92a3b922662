/*
 * Pairs a broadcast receiver with an intent filter; FilterReceiver dispatches to the receiver
 * field and removes records by it.
 */
package app.debug.logcat;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;

public final class ReceiverRecord {

    public final Handler handler;
    public final String tag;

    public final IntentFilter filter;
    public final BroadcastReceiver receiver;

    public ReceiverRecord(IntentFilter intentFilter, BroadcastReceiver broadcastReceiver) {
        this.filter = intentFilter;
        this.receiver = broadcastReceiver;
        // This constructor always leaves tag and handler null.
        this.tag = null;
        this.handler = null;
    }

    @Override
    public final String toString() {
        return "Receiver{" + this.receiver + " mFilter=" + this.filter + "}";
    }
}
