/*
 * Multiplexes app broadcast receivers onto one platform receiver per action. registerReceiver
 * records each receiver's filters in mReceivers and adds a ReceiverRecord to the
 * SystemBroadcastReceiver kept for each action in mActions. That system receiver registers itself
 * with the application context when it gains its first record, and unregisters when its last
 * record is removed. Its onReceive passes each matching intent on to every record for that action.
 * Both maps are changed only under mLock.
 */
package com.galtavo.transaient.ui.test;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("WrongConstant")
public class BroadcastReceiverManager {
    @SuppressLint("StaticFieldLeak")
    private static volatile BroadcastReceiverManager sBroadcastReceiverManager;
    private final Context mContext;
    /**
     * Maps each registered receiver to every filter it was registered with, in order;
     * unRegisterReceiver walks these to find the actions to release.
     */
    private final HashMap<BroadcastReceiver, List<IntentFilter>> mReceivers = new HashMap<>(16);
    /**
     * Holds one shared platform receiver per action string; an entry is put here together with its
     * first record and removed once its record count drops to zero.
     */
    private final HashMap<String, SystemBroadcastReceiver> mActions = new HashMap<>(16);
    private final Object mLock = new Object();

    private BroadcastReceiverManager(Context context) {
        this.mContext = context;
    }

    /**
     * Creates the per-receiver filter list; unRegisterReceiver casts the stored list back to
     * ArrayList, which holds because every list comes from here.
     */
    private static List<IntentFilter> createFilterList(BroadcastReceiver receiver) {
        return new ArrayList<>(1);
    }

    /**
     * Static accessor that lets the inner SystemBroadcastReceiver reach the outer instance's
     * context.
     */
    public static Context getContext(BroadcastReceiverManager broadcastReceiverManager) {
        return broadcastReceiverManager.mContext;
    }

    /**
     * A null receiver or filter is ignored without error; otherwise this registers with no
     * permission, no handler and no category copying.
     */
    public void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (broadcastReceiver != null && intentFilter != null) {
            registerReceiver(broadcastReceiver, intentFilter, null, null, false);
        }
    }

    /**
     * A filter with several actions gets one shared record attached to each action's system
     * receiver. useFlags only matters when this call creates that receiver, in which case this
     * filter's categories are copied into it; later filters for the same action reuse it as it is.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler, boolean useFlags) {
        synchronized (mLock) {
            ReceiverRecord receiverRecord = new ReceiverRecord(filter, receiver, permission, handler);
            // Registering the same receiver twice with the same action adds two records, so it is
            // then called twice per intent.
            mReceivers.computeIfAbsent(receiver, BroadcastReceiverManager::createFilterList)
                    .add(filter);
            int actionCount = filter.countActions();
            for (int i = 0; i < actionCount; i++) {
                String action = filter.getAction(i);
                SystemBroadcastReceiver currentReceiver = mActions.get(action);
                if (currentReceiver == null) {
                    currentReceiver = useFlags
                            ? new BroadcastReceiverManager.SystemBroadcastReceiver(action, filter)
                            : new BroadcastReceiverManager.SystemBroadcastReceiver(action);
                    mActions.put(action, currentReceiver);
                }
                currentReceiver.add(receiverRecord);
            }
        }
    }

    public void unRegisterReceiver(BroadcastReceiver broadcastReceiver) {
        synchronized(mLock) {
            // Removing from mReceivers first means a second call for the same receiver returns
            // early.
            ArrayList arrayList = (ArrayList) mReceivers.remove(broadcastReceiver);
            if (arrayList == null) {
                return;
            }
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                IntentFilter intentFilter = (IntentFilter) arrayList.get(i);
                int count = intentFilter.countActions();
                for (int i2 = 0; i2 < count; i2++) {
                    String action = intentFilter.getAction(i2);
                    SystemBroadcastReceiver systemReceiver = mActions.get(action);
                    if (systemReceiver != null) {
                        // remove drops every record of this receiver for the action, so when
                        // several of its filters share an action, later passes find nothing left
                        // to remove or the entry already gone, and the null check skips them.
                        systemReceiver.remove(broadcastReceiver);
                        if (systemReceiver.size() <= 0) {
                            mActions.remove(action);
                        }
                    }
                }
            }
        }
    }

    public static BroadcastReceiverManager getInstance(Context context) {
        // Returns null until first called with a non-null context; after that the context argument
        // is ignored.
        if (context != null && sBroadcastReceiverManager == null) {
            sBroadcastReceiverManager = new BroadcastReceiverManager(context.getApplicationContext());
        }
        return sBroadcastReceiverManager;
    }

    /**
     * Non-static so it can use the outer manager's context; its filter holds only its own action
     * plus any copied categories.
     */
    public class SystemBroadcastReceiver extends BroadcastReceiver {
        private final CopyOnWriteArrayList<ReceiverRecord> receiverRecords = new CopyOnWriteArrayList();
        private final IntentFilter filter = new IntentFilter();
        private final String mAction;

        public SystemBroadcastReceiver(String mAction) {
            this.mAction = mAction;
            this.filter.addAction(mAction);
        }

        public SystemBroadcastReceiver(String mAction, IntentFilter intentFilter) {
            this.mAction = mAction;
            this.filter.addAction(mAction);
            Iterator<String> categories = intentFilter.categoriesIterator();
            while(categories != null && categories.hasNext()) {
                this.filter.addCategory(categories.next());
            }
        }

        public void add(ReceiverRecord receiverRecord) {
            int size = this.receiverRecords.size();
            // Registers with the platform only on the first record, using that record's permission
            // and handler; records added later share that registration.
            if (size == 0) {
                getContext(BroadcastReceiverManager.this).registerReceiver(this, this.filter, receiverRecord.mPermission, receiverRecord.mScheduler, 2);
            }
            this.receiverRecords.add(receiverRecord);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents for other actions are ignored, and each record's receiver is called in the
            // order added. Iterating the copy-on-write list walks a snapshot, so adds or removes
            // during dispatch do not disturb it.
            if (intent != null && intent.getAction() != null && this.mAction.equals(intent.getAction())) {
                for (ReceiverRecord receiverRecord : this.receiverRecords) {
                    receiverRecord.mBroadcastReceiver.onReceive(context, intent);
                }
            }
        }

        public void remove(BroadcastReceiver broadcastReceiver) {
            // Matches records by identity and collects them first, then removes them all at once;
            // the platform registration is dropped when no record is left.
            ArrayList arrayList = new ArrayList(this.receiverRecords.size());
            for (ReceiverRecord receiverRecord : this.receiverRecords) {
                if (receiverRecord.mBroadcastReceiver == broadcastReceiver) {
                    arrayList.add(receiverRecord);
                }
            }
            this.receiverRecords.removeAll(arrayList);
            if (this.receiverRecords.isEmpty()) {
                getContext(BroadcastReceiverManager.this).unregisterReceiver(this);
            }
        }

        public int size() {
            return this.receiverRecords.size();
        }
    }

    /**
     * Pairs a client receiver with the filter, permission and handler given at registration; only
     * the first record per action decides the permission and handler actually used.
     */
    public static class ReceiverRecord {
        final IntentFilter mFilter;
        final BroadcastReceiver mBroadcastReceiver;
        String mPermission;
        Handler mScheduler;

        public ReceiverRecord(IntentFilter intentFilter, BroadcastReceiver broadcastReceiver, String broadcastPermission, Handler scheduler) {
            this.mFilter = intentFilter;
            this.mBroadcastReceiver = broadcastReceiver;
            this.mPermission = broadcastPermission;
            this.mScheduler = scheduler;
        }

        @Override
        @NonNull
        public String toString() {
            return "Receiver{" + mBroadcastReceiver + " mFilter=" + mFilter + "}";
        }
    }
}
