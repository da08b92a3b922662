/*
 * Registers one platform receiver per action and fans each matching intent out to the
 * ReceiverRecords listed for it, so many receivers share one registration. CallbackPair keeps
 * these objects per action, and removeReceiver unregisters this receiver from the context once its
 * list is empty.
 */
package app.debug.logcat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.e0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import broadcast.CallbackPair;

public final class FilterReceiver extends BroadcastReceiver {
    public final String action;
    public final IntentFilter filter = new IntentFilter();
    public final CopyOnWriteArrayList<ReceiverRecord> receivers = new CopyOnWriteArrayList<>();
    public final CallbackPair registry;

    public FilterReceiver(CallbackPair callbackPair, String str) {
        this.registry = callbackPair;
        this.action = str;
        this.filter.addAction(str);
    }

    public final void removeReceiver(e0_2 target) {
        CopyOnWriteArrayList<ReceiverRecord> records = this.receivers;
        ArrayList arrayList = new ArrayList(records.size());
        Iterator<ReceiverRecord> it = records.iterator();
        while (it.hasNext()) {
            ReceiverRecord next = it.next();
            // Records are matched by identity, so every record of that receiver is removed,
            // duplicates included.
            if (next.receiver == target) {
                arrayList.add(next);
            }
        }
        records.removeAll(arrayList);
        // no listeners left for this action
        if (records.isEmpty()) {
            ((Context) this.registry.context).unregisterReceiver(this);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents without an action or with another action are ignored. Iteration walks a snapshot
        // of the copy-on-write list, so a record removed during dispatch still gets this intent.
        if (intent != null && intent.getAction() != null && this.action.equals(intent.getAction())) {
            Iterator<ReceiverRecord> it = this.receivers.iterator();
            while (it.hasNext()) {
                it.next().receiver.onReceive(context, intent);
            }
        }
    }
}
