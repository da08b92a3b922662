/*
 * Holds proxies for the headset, A2DP, hearing-aid and LE Audio profiles and answers device
 * queries from them. connectProfiles closes any old proxies and asks the adapter for new ones, and
 * BluetoothProfileListener fills or clears the volatile fields asynchronously under lock. While
 * Bluetooth is off, a receiver for adapter state changes is registered through CallbackPair and
 * tracked by receiverRegistered; unregisterReceiver takes it out of CallbackPair's maps again. The
 * query methods copy a proxy field to a local first, so a concurrent clear cannot change it
 * mid-call.
 */
package app.debug.logcat;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHearingAid;
import android.bluetooth.BluetoothLeAudio;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.appcompat.app.e0_2;

import com.galtavo.transaient.ext.Log;

import broadcast.CallbackPair;
import common.ChatCancelFlag;
import app.utils.AppUtils2;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BluetoothProfileManager {
    public final Context context;
    /**
     * Volatile because the listener writes these fields under lock while the query methods read
     * them without it.
     */
    public volatile BluetoothA2dp a2dpProfile;
    public volatile BluetoothHeadset headsetProfile;
    public volatile BluetoothHearingAid hearingAidProfile;
    public volatile BluetoothLeAudio leAudioProfile;
    /**
     * Guards proxy updates and the receiverRegistered flag inside BluetoothProfileListener; the
     * constructor and connectProfiles do not take it.
     */
    public final Object lock = new Object();
    public final e0_2 receiver = new e0_2(this, 4);
    /**
     * True while receiver is registered with CallbackPair for adapter state changes.
     */
    public boolean receiverRegistered = false;

    public final BluetoothProfileListener profileListener = new BluetoothProfileListener(this);
    public BluetoothAdapter bluetoothAdapter;

    public BluetoothProfileManager(Context context) {
        this.context = context;
        // receiverRegistered is still false here, so registration depends only on Bluetooth being
        // off.
        if (!AppUtils2.isBluetoothEnabled() && !receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            CallbackPair.getInstance(context).registerReceiver(receiver, filter);
            Log.i("BluetoothProfileManager:registerReceiverBluetooth");
            this.receiverRegistered = true;
        }
        // Called even with Bluetooth off, in which case no proxies are requested.
        connectProfiles(context);
    }

    /**
     * Undoes a CallbackPair registration by hand under the registry lock. The receiver's filter
     * list is removed, and for every action in those filters the receiver is dropped from that
     * action's FilterReceiver. An action whose FilterReceiver has no records left is removed from
     * the action map; removeReceiver has already unregistered it from the context by then.
     */
    public static void unregisterReceiver(BluetoothProfileManager manager) {
        Log.i("BluetoothProfileManager:unregisterReceiverBluetooth");
        CallbackPair registry = CallbackPair.getInstance(manager.context);
        e0_2 target = manager.receiver;
        synchronized (registry.lock) {
            // A null result means the receiver has no filters in the registry, and nothing else
            // happens.
            ArrayList filters = (ArrayList) ((HashMap) registry.receiverFilters).remove(target);
            if (filters != null) {
                int size = filters.size();
                for (int i = 0; i < size; i++) {
                    IntentFilter intentFilter = (IntentFilter) filters.get(i);
                    Iterator<String> it = intentFilter.actionsIterator();
                    while (it != null && it.hasNext()) {
                        String next = it.next();
                        FilterReceiver filterReceiver = (FilterReceiver) ((HashMap) registry.actionReceivers).get(next);
                        if (filterReceiver != null) {
                            filterReceiver.removeReceiver(target);
                            if (filterReceiver.receivers.size() <= 0) {
                                ((HashMap) registry.actionReceivers).remove(next);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void connectProfiles(Context context) {
        // Without the BLUETOOTH_CONNECT grant the adapter is not touched and bluetoothAdapter
        // keeps its previous value.
        if (ChatCancelFlag.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return;
        }
        // Old proxies are closed before new ones are requested; the fields keep the closed objects
        // until the listener replaces or clears them.
        if (headsetProfile != null) {
            bluetoothAdapter.closeProfileProxy(1, headsetProfile);
        }
        if (a2dpProfile != null) {
            bluetoothAdapter.closeProfileProxy(2, a2dpProfile);
        }
        if (hearingAidProfile != null) {
            bluetoothAdapter.closeProfileProxy(21, hearingAidProfile);
        }
        if (leAudioProfile != null) {
            bluetoothAdapter.closeProfileProxy(22, leAudioProfile);
        }
        // getProfileProxy answers asynchronously through profileListener, so the new proxies are
        // not in the fields yet when this method returns.
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.getProfileProxy(context, profileListener, 2);
            bluetoothAdapter.getProfileProxy(context, profileListener, 1);
            bluetoothAdapter.getProfileProxy(context, profileListener, 21);
            bluetoothAdapter.getProfileProxy(context, profileListener, 22);
        }
    }

    /**
     * The argument selects the profile: 8 or 7 reads A2DP, 26 reads LE Audio and 23 reads hearing
     * aids, and any other value returns null. Hidden methods are reached by reflection, and a
     * failed lookup or call yields null.
     */
    public final BluetoothDevice getActiveDevice(int i) {
        if (i == 8 || i == 7) {
            BluetoothA2dp bluetoothA2dp = a2dpProfile;
            if (bluetoothA2dp != null) {
                try {
                    Object result = BluetoothA2dp.class.getMethod("getActiveDevice").invoke(bluetoothA2dp);
                    if (result instanceof BluetoothDevice) {
                        return (BluetoothDevice) result;
                    }
                } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    // hidden API not reachable; treated as no active device
                }
                // With an A2DP proxy, a reflection failure or a result that is not a device
                // returns null; with no proxy, 7 and 8 fall through to the null return below.
                return null;
            }
        }
        if (i != 23) {
            if (i != 26) {
                return null;
            }
            BluetoothLeAudio bluetoothLeAudio = leAudioProfile;
            if (bluetoothLeAudio != null) {
                try {
                    Object result = BluetoothLeAudio.class.getMethod("getActiveDevices").invoke(bluetoothLeAudio);
                    List activeDevices;
                    if (result instanceof List) {
                        activeDevices = (List) result;
                    } else {
                        activeDevices = null;
                    }
                    // Example: active list [null, B] with B in group 3 returns the lead device of
                    // group 3; an empty list, two null entries or group -1 return null.
                    if (activeDevices == null || activeDevices.isEmpty()) {
                        return null;
                    }
                    BluetoothDevice firstDevice = (BluetoothDevice) activeDevices.get(0);
                    BluetoothDevice secondDevice = activeDevices.size() > 1 ? (BluetoothDevice) activeDevices.get(1) : null;
                    if (firstDevice == null) {
                        firstDevice = secondDevice;
                    }
                    if (firstDevice == null) {
                        return null;
                    }
                    int groupId = bluetoothLeAudio.getGroupId(firstDevice);
                    if (groupId != -1) {
                        return bluetoothLeAudio.getConnectedGroupLeadDevice(groupId);
                    }
                } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    // hidden API not reachable; treated as no active device
                }
                return null;
            }
        }
        BluetoothHearingAid bluetoothHearingAid = hearingAidProfile;
        if (bluetoothHearingAid != null) {
            try {
                Object result = BluetoothHearingAid.class.getMethod("getActiveDevices").invoke(bluetoothHearingAid);
                List activeDevices;
                if (result instanceof List) {
                    activeDevices = (List) result;
                } else {
                    activeDevices = null;
                }
                if (activeDevices == null) {
                    return null;
                }
                // At least two active entries are required, so a list holding one device returns
                // null. With [null, B] the result is B; with [A, B] it is A only when both share a
                // HiSync id.
                if (activeDevices.size() < 2) {
                    return null;
                }
                BluetoothDevice firstDevice = (BluetoothDevice) activeDevices.get(0);
                BluetoothDevice secondDevice = (BluetoothDevice) activeDevices.get(1);
                if (firstDevice == null) {
                    return secondDevice;
                }
                if (secondDevice == null) {
                    return firstDevice;
                }
                if (AppUtils2.getHiSyncId(bluetoothHearingAid, firstDevice) == AppUtils2.getHiSyncId(bluetoothHearingAid, secondDevice)) {
                    return firstDevice;
                }
            } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                // hidden API not reachable; treated as no active device
            }
        }
        return null;
    }

    /**
     * Three outcomes: null without the permission, an empty list without a proxy, otherwise the
     * connected devices.
     */
    public final List<BluetoothDevice> getConnectedHearingAidDevices() {
        if (ChatCancelFlag.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            Log.e("BluetoothProfileManager : has no permission to get ConnectedHearingAidDevice");
            return null;
        }
        BluetoothHearingAid bluetoothHearingAid = hearingAidProfile;
        if (bluetoothHearingAid == null) {
            return new ArrayList();
        }
        List<BluetoothDevice> connectedDevices = bluetoothHearingAid.getConnectedDevices();
        // With several devices, one per HiSync id is kept: put overwrites, so the last device seen
        // for an id wins, and devices with id -1 are dropped. Example: L and R with id 5 plus X
        // with -1 give [R]. A single device is returned as is, even with id -1.
        if (connectedDevices.size() > 1) {
            // keep a single device per hearing aid set
            HashMap hashMap = new HashMap();
            for (BluetoothDevice bluetoothDevice : connectedDevices) {
                long hiSyncId = AppUtils2.getHiSyncId(bluetoothHearingAid, bluetoothDevice);
                if (hiSyncId != -1) {
                    hashMap.put(Long.valueOf(hiSyncId), bluetoothDevice);
                }
            }
            // The list from getConnectedDevices is cleared and refilled in HashMap order, which is
            // not the connection order.
            connectedDevices.clear();
            Iterator it = hashMap.entrySet().iterator();
            while (it.hasNext()) {
                connectedDevices.add((BluetoothDevice) ((Map.Entry) it.next()).getValue());
            }
        }
        return connectedDevices;
    }

    public final ArrayList getConnectedLeAudioDevices() {
        BluetoothLeAudio leAudio = leAudioProfile;
        if (leAudio == null) {
            return new ArrayList();
        }
        List<BluetoothDevice> connectedDevices = leAudio.getConnectedDevices();
        ArrayList arrayList = new ArrayList();
        HashSet hashSet = new HashSet();
        // one lead device per connected group
        for (BluetoothDevice next : connectedDevices) {
            int groupId = leAudio.getGroupId(next);
            // HashSet.add is false for a group already seen, so each group id adds its lead device
            // once and devices with group -1 are skipped.
            if (groupId != -1 && hashSet.add(Integer.valueOf(groupId))) {
                arrayList.add(leAudio.getConnectedGroupLeadDevice(groupId));
            }
        }
        return arrayList;
    }

    /**
     * Returns A2DP devices in connection state 1000, or an immutable empty list when there is no
     * proxy or no match, so callers cannot add to that result.
     */
    public final List getVirtualDevices() {
        int[] states = {1000};
        BluetoothA2dp a2dp = a2dpProfile;
        if (a2dp == null) {
            return Collections.emptyList();
        }
        List<BluetoothDevice> devicesMatchingConnectionStates = a2dp.getDevicesMatchingConnectionStates(states);
        if (devicesMatchingConnectionStates == null || devicesMatchingConnectionStates.isEmpty()) {
            Log.e("BluetoothProfileManager:get virtual device is empty");
            return Collections.emptyList();
        }
        for (BluetoothDevice device : devicesMatchingConnectionStates) {
            Log.i("BluetoothProfileManager:get virtual device\uff1a " + device.getName());
        }
        return devicesMatchingConnectionStates;
    }
}
