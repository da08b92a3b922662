/*
 * Holds proxies for four Bluetooth audio profiles (A2DP, headset, hearing aid, LE Audio) and uses
 * them to connect devices and to look up active or connected ones. The constructor and a state
 * receiver call bindBluetooth, which requests each proxy; the proxies arrive later in
 * serviceListener, which stores them in volatile fields under mLock. While Bluetooth is off, an
 * adapter state receiver is registered so that switching it on triggers a fresh bind, and any
 * proxy connecting unregisters it. Until a proxy arrives, queries for its profile return null,
 * false or an empty list.
 */
package com.galtavo.transaient.ui.test;

import static android.bluetooth.BluetoothProfile.A2DP;
import static android.bluetooth.BluetoothProfile.HEADSET;
import static android.bluetooth.BluetoothProfile.HEARING_AID;
import static android.bluetooth.BluetoothProfile.LE_AUDIO;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothHearingAid;
import android.bluetooth.BluetoothLeAudio;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtavo.transaient.ext.LogExtKt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BluetoothProfileManager {

    /**
     * Set and cleared only inside serviceListener under mLock; other methods read it without the
     * lock, so most of them copy it to a local before using it more than once.
     */
    private volatile BluetoothA2dp mA2dpProfile;
    /**
     * Stays null if the BLUETOOTH_CONNECT permission is missing or the device has no adapter, and
     * then getBluetoothDevice and connect always fail.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private volatile BluetoothHeadset mHeadsetProfile;
    private volatile BluetoothHearingAid mHearingAidProfile;
    private volatile BluetoothLeAudio mLeAudioProfile;
    /**
     * Serialises the two service callbacks so a proxy field and mIsBluetoothRegistered are updated
     * together.
     */
    private final Object mLock;
    private final Context mContext;
    /**
     * Tracks whether mBroadcastReceiver is registered, so the callbacks register it at most once
     * and unregister only what was registered.
     */
    private boolean mIsBluetoothRegistered;

    /**
     * When Bluetooth is off, the state receiver is registered before binding, so the later switch
     * to STATE_ON can call bindBluetooth again once the adapter can return proxies.
     */
    public BluetoothProfileManager(Context context) {
        mLock = new Object();
        mIsBluetoothRegistered = false;
        mContext = context;
        if (!BluetoothApi.isBluetoothEnabled() && !mIsBluetoothRegistered) {
            registerReceiverBluetooth();
            mIsBluetoothRegistered = true;
        }
        bindBluetooth(context);
    }

    /**
     * Passes any proxy through to BluetoothApi, which getActiveDevice uses with its own local copy
     * of the hearing aid proxy.
     */
    public long getHearingAidDeviceHiSyncId(BluetoothHearingAid hearingAidProfile, BluetoothDevice device) {
        return BluetoothApi.getHearingAidDeviceHiSyncId(hearingAidProfile, device);
    }

    /**
     * Uses whatever hearing aid proxy is stored now, which is null until HEARING_AID connects.
     */
    public long getHearingAidDeviceHiSyncId(BluetoothDevice device) {
        return BluetoothApi.getHearingAidDeviceHiSyncId(mHearingAidProfile, device);
    }

    /**
     * A result other than 0 means the BLUETOOTH_CONNECT permission is not granted, and the method
     * returns before touching the adapter.
     */
    private void bindBluetooth(Context context) {
        if (ContextCompat.checkSelfPermission(context,
            Manifest.permission.BLUETOOTH_CONNECT) != 0) {
            return;
        }
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }
        // Any proxies from an earlier bind are closed first so a rebind does not leave the old
        // ones open next to the new ones.
        closeProfileProxy();
        // Proxies are requested only while the adapter is on; otherwise the state receiver is
        // relied on to call this again after STATE_ON.
        if (mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.getProfileProxy(context, serviceListener, BluetoothProfile.A2DP);
            mBluetoothAdapter.getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET);
            mBluetoothAdapter.getProfileProxy(context, serviceListener, BluetoothProfile.HEARING_AID);
            mBluetoothAdapter.getProfileProxy(context, serviceListener, BluetoothProfile.LE_AUDIO);
        }
    }

    /**
     * Closes every stored proxy but leaves the fields set, so they keep their old references until
     * onServiceDisconnected clears them or a new proxy replaces them.
     */
    private void closeProfileProxy() {
        if (mHeadsetProfile != null) {
            mBluetoothAdapter.closeProfileProxy(HEADSET, mHeadsetProfile);
        }
        if (mA2dpProfile != null) {
            mBluetoothAdapter.closeProfileProxy(A2DP, mA2dpProfile);
        }
        if (mHearingAidProfile != null) {
            mBluetoothAdapter.closeProfileProxy(HEARING_AID, mHearingAidProfile);
        }
        if (mLeAudioProfile != null) {
            mBluetoothAdapter.closeProfileProxy(LE_AUDIO, mLeAudioProfile);
        }
    }

    /**
     * Called by the framework once for each profile requested in bindBluetooth, in no fixed order,
     * and again on disconnect.
     */
    BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            synchronized (mLock) {
                if (profile == HEADSET) {
                    mHeadsetProfile = (BluetoothHeadset) proxy;
                } else if (profile == A2DP) {
                    // Only the A2DP connection sends the local "binding_BT" broadcast, so
                    // listeners learn of readiness only for this profile, not for the others.
                    mA2dpProfile = (BluetoothA2dp) proxy;
                    // bind BT success, the positive feedback
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("binding_BT");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                } else if (profile == HEARING_AID) {
                    // The hearing aid proxy is stored only from Android Q on and only when it
                    // really is a BluetoothHearingAid; otherwise the field stays null and hearing
                    // aid calls report no proxy.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        proxy instanceof BluetoothHearingAid) {
                        mHearingAidProfile = (BluetoothHearingAid) proxy;
                    }
                } else if (profile == LE_AUDIO) {
                    // Below Android S the LE Audio proxy is discarded, leaving LE Audio lookups
                    // empty.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        mLeAudioProfile = (BluetoothLeAudio) proxy;
                    }
                }
                // The first profile to connect of any kind ends the wait for STATE_ON, so the
                // receiver is dropped here and later connections skip this block.
                if (mIsBluetoothRegistered) {
                    unregisterReceiverBluetooth();
                    mIsBluetoothRegistered = false;
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            synchronized (mLock) {
                // With no adapter there is nothing to close, and the receiver is not re-registered
                // either.
                if (mBluetoothAdapter == null) {
                    return;
                }
                // Each branch closes the lost proxy and clears its field so the query and connect
                // methods treat the profile as unavailable.
                if (profile == HEADSET) {
                    if (mHeadsetProfile != null) {
                        mBluetoothAdapter.closeProfileProxy(HEADSET, mHeadsetProfile);
                    }
                    mHeadsetProfile = null;
                } else if (profile == A2DP) {
                    if (mA2dpProfile != null) {
                        mBluetoothAdapter.closeProfileProxy(A2DP, mA2dpProfile);
                    }
                    mA2dpProfile = null;
                } else if (profile == HEARING_AID) {
                    if (mHearingAidProfile != null) {
                        mBluetoothAdapter.closeProfileProxy(HEARING_AID, mHearingAidProfile);
                    }
                    mHearingAidProfile = null;
                } else if (profile == LE_AUDIO) {
                    if (mLeAudioProfile != null) {
                        mBluetoothAdapter.closeProfileProxy(LE_AUDIO, mLeAudioProfile);
                    }
                    mLeAudioProfile = null;
                }
                // 如果蓝牙连接异常断开，需要重连
                if (!BluetoothApi.isBluetoothEnabled() && !mIsBluetoothRegistered) {
                    // Registering here when the adapter is off lets a later STATE_ON rebind all
                    // four profiles through mBroadcastReceiver.
                    registerReceiverBluetooth();
                    mIsBluetoothRegistered = true;
                }
            }
        }
    };

    /**
     * Listens only for ACTION_STATE_CHANGED, as set up in registerReceiverBluetooth.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // A missing EXTRA_STATE reads as STATE_OFF, so only an explicit STATE_ON rebinds;
            // turning on, turning off and off states are ignored.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF) ==
                BluetoothAdapter.STATE_ON) {
                // Binds with the stored context rather than the one passed to onReceive.
                bindBluetooth(mContext);
            }
        }
    };

    private void registerReceiverBluetooth() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registration goes through BroadcastReceiverManager, so onDestroy and the connect
        // callback must unregister through the same manager.
        BroadcastReceiverManager.getInstance(mContext).registerReceiver(mBroadcastReceiver,
            intentFilter);
        LogExtKt.logI("BluetoothProfileManager:registerReceiverBluetooth");
    }

    private void unregisterReceiverBluetooth() {
        LogExtKt.logI("BluetoothProfileManager:unregisterReceiverBluetooth");
        BroadcastReceiverManager.getInstance(mContext).unRegisterReceiver(mBroadcastReceiver);
    }

    /**
     * The profile argument is a BluetoothProfile constant; for example A2DP goes to connectA2dp,
     * while any other value is logged and returns false.
     */
    public boolean connect(String address, int profile) {
        LogExtKt.logI("BluetoothProfileManager:connect profile" + profile);
        if (address == null) {
            LogExtKt.logE("BluetoothProfileManager:address is null");
            return false;
        }
        // A null device here means the adapter was never obtained.
        BluetoothDevice remoteDevice = getBluetoothDevice(address);
        if (remoteDevice == null) {
            LogExtKt.logE("BluetoothProfileManager:get bluetooth Failed");
            return false;
        }
        if (profile == HEADSET) {
            return connectHfp(remoteDevice);
        } else if (profile == A2DP) {
            return connectA2dp(remoteDevice);
        } else if (profile == HEARING_AID) {
            return connectHearingAid(remoteDevice);
        } else if (profile == LE_AUDIO) {
            return connectLeAudio(remoteDevice);
        } else {
            LogExtKt.logI("BluetoothProfileManager:unhandle profile" + profile);
        }
        return false;
    }

    /**
     * The profile argument is an AudioDeviceInfo type, not a BluetoothProfile constant: A2DP and
     * SCO types both read the A2DP proxy, BLE headset reads LE Audio, and hearing aid reads the
     * hearing aid proxy.
     */
    public BluetoothDevice getActiveDevice(int profile) {
        if ((profile == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
            || profile == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) && mA2dpProfile != null) {
            BluetoothA2dp a2dpProfile = mA2dpProfile;
            try {
                // getActiveDevice is looked up by reflection; any reflection failure, or a result
                // that is not a BluetoothDevice, yields null.
                Object object = BluetoothA2dp.class.getMethod("getActiveDevice")
                    .invoke(a2dpProfile);
                if (object instanceof BluetoothDevice) {
                    return (BluetoothDevice) object;
                } else {
                    return null;
                }
            } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                return null;
            }

        }
        // When an LE Audio proxy exists this block always returns, so a BLE headset request
        // reaches the hearing aid branch only when mLeAudioProfile is null.
        if (profile == AudioDeviceInfo.TYPE_BLE_HEADSET && mLeAudioProfile != null) {
            BluetoothLeAudio leAudioProfile = mLeAudioProfile;
            try {
                Object object = BluetoothLeAudio.class.getMethod("getActiveDevices")
                    .invoke(leAudioProfile);
                List<BluetoothDevice> bluetoothDeviceList = null;
                if (object instanceof List<?>) {
                    bluetoothDeviceList = (List<BluetoothDevice>) object;
                }
                if (bluetoothDeviceList == null || bluetoothDeviceList.isEmpty()) {
                    return null;
                }
                // The first entry is used unless it is null, then the second; for [null, D] the
                // group of D is looked up.
                BluetoothDevice left = bluetoothDeviceList.get(0);
                BluetoothDevice right = bluetoothDeviceList.size() > 1 ? bluetoothDeviceList.get(1) : null;
                if (left == null) {
                    left = right;
                }
                if (left == null) {
                    return null;
                }
                // The result is the lead device of that device's group, or null when the group id
                // is GROUP_ID_INVALID.
                int groupId = leAudioProfile.getGroupId(left);
                if (groupId != BluetoothLeAudio.GROUP_ID_INVALID) {
                    return leAudioProfile.getConnectedGroupLeadDevice(groupId);
                }
            } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                return null;
            }
            return null;
        }
        // an LE headset request without an LE Audio proxy falls back to the hearing aid profile
        if ((profile == AudioDeviceInfo.TYPE_HEARING_AID
            || profile == AudioDeviceInfo.TYPE_BLE_HEADSET) && mHearingAidProfile != null) {
            BluetoothHearingAid hearingProfile = mHearingAidProfile;
            try {
                // The hearing aid list must hold two entries; one entry alone gives null even if
                // it is a device.
                Object object =
                    BluetoothHearingAid.class.getMethod("getActiveDevices").invoke(hearingProfile);
                List<BluetoothDevice> bluetoothDeviceList = null;
                if (object instanceof List<?>) {
                    bluetoothDeviceList = (List<BluetoothDevice>) object;
                }
                if (bluetoothDeviceList == null) {
                    return null;
                }
                if (bluetoothDeviceList.size() < 2) {
                    return null;
                }
                BluetoothDevice left = bluetoothDeviceList.get(0);
                BluetoothDevice right = bluetoothDeviceList.get(1);
                // With one slot null the other is returned as is, without any HiSyncId check.
                if (left == null) {
                    return right;
                }
                if (right == null) {
                    return left;
                }
                long hiSyncIdLeft = getHearingAidDeviceHiSyncId(hearingProfile, left);
                long hiSyncIdRight = getHearingAidDeviceHiSyncId(hearingProfile, right);
                // Two devices count as one pair only if their HiSyncIds match; with ids 7 and 7
                // the first device is returned, with 7 and 9 the result is null.
                if (hiSyncIdLeft == hiSyncIdRight) {
                    return left;
                }
                return null;
            } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Sets the value 100 through setPriority, then calls connect, both by reflection; a failed
     * setPriority is only logged and the connect still runs.
     */
    private boolean connectA2dp(BluetoothDevice bluetoothDevice) {
        if (mA2dpProfile == null) {
            LogExtKt.logE("BluetoothProfileManager:mAd2dpProfile is null");
            return false;
        }
        try {
            Object result = BluetoothA2dp.class
                .getMethod("setPriority", BluetoothDevice.class, int.class)
                .invoke(mA2dpProfile, bluetoothDevice, 100);
            LogExtKt.logI("BluetoothProfileManager:set prop " + result);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            LogExtKt.logE("BluetoothProfileManager:a2dp setprop device failed");
        }
        try {
            Method connectMethod =
                BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class);
            Object result = connectMethod.invoke(mA2dpProfile, bluetoothDevice);
            // A non-Boolean result is treated as failure, as is any reflection exception.
            if (result instanceof Boolean) {
                return (boolean) result;
            }
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            LogExtKt.logE("BluetoothProfileManager:connect virtual A2DP device failed");
        }
        return false;
    }

    /**
     * Same two reflective steps as connectA2dp, applied to the headset proxy.
     */
    private boolean connectHfp(BluetoothDevice bluetoothDevice) {
        if (mHeadsetProfile == null) {
            LogExtKt.logE("BluetoothProfileManager:mHeadsetProfile is null");
            return false;
        }
        try {
            Object result = BluetoothHeadset.class
                .getMethod("setPriority", BluetoothDevice.class, int.class)
                .invoke(mHeadsetProfile, bluetoothDevice, 100);
            LogExtKt.logI("BluetoothProfileManager:set prop " + result);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            LogExtKt.logE("BluetoothProfileManager:connectHfp setprop device failed");
        }
        try {
            Method connectMethod =
                BluetoothHeadset.class.getMethod("connect", BluetoothDevice.class);
            Object result = connectMethod.invoke(mHeadsetProfile, bluetoothDevice);
            if (result instanceof Boolean) {
                return (boolean) result;
            }
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            LogExtKt.logE("BluetoothProfileManager:connectHfp device failed");
        }
        return false;
    }

    /**
     * Same two reflective steps as connectA2dp, applied to the hearing aid proxy; its log texts
     * are the ones used for A2DP.
     */
    private boolean connectHearingAid(BluetoothDevice bluetoothDevice) {
        if (mHearingAidProfile == null) {
            LogExtKt.logE("BluetoothProfileManager:mHearingAidProfile or bluetoothDevice is null");
            return false;
        }
        try {
            Object result = BluetoothHearingAid.class
                .getMethod("setPriority", BluetoothDevice.class, int.class)
                .invoke(mHearingAidProfile, bluetoothDevice, 100);
            LogExtKt.logI("BluetoothProfileManager:set prop " + result);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            LogExtKt.logE("BluetoothProfileManager:a2dp setprop device failed");
        }
        try {
            Method connectMethod =
                BluetoothHearingAid.class.getMethod("connect", BluetoothDevice.class);
            Object result = connectMethod.invoke(mHearingAidProfile, bluetoothDevice);
            if (result instanceof Boolean) {
                return (boolean) result;
            }
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            LogExtKt.logE("BluetoothProfileManager:connect virtual A2DP device failed");
        }
        return false;
    }

    /**
     * Same two reflective steps as connectA2dp, applied to the LE Audio proxy.
     */
    private boolean connectLeAudio(BluetoothDevice bluetoothDevice) {
        if (mLeAudioProfile == null) {
            LogExtKt.logE("BluetoothProfileManager:mLeAudioProfile is null");
            return false;
        }
        try {
            Object result = BluetoothLeAudio.class
                .getMethod("setPriority", BluetoothDevice.class, int.class)
                .invoke(mLeAudioProfile, bluetoothDevice, 100);
            LogExtKt.logI("BluetoothProfileManager:set prop " + result);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            LogExtKt.logE("BluetoothProfileManager:LeAudio setprop device failed");
        }
        try {
            Method connectMethod =
                BluetoothLeAudio.class.getMethod("connect", BluetoothDevice.class);
            Object result = connectMethod.invoke(mLeAudioProfile, bluetoothDevice);
            if (result instanceof Boolean) {
                return (boolean) result;
            }
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            LogExtKt.logE("BluetoothProfileManager:connect virtual LeAudio device failed");
        }
        return false;
    }

    public BluetoothDevice getBluetoothDevice(String address) {
        if (address == null) {
            LogExtKt.logI("BluetoothProfileManager:address is null");
            return null;
        }
        // getRemoteDevice returns a device object for any well-formed address, whether or not it
        // is paired, and throws IllegalArgumentException for a malformed one.
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.getRemoteDevice(address);
        } else {
            LogExtKt.logI("BluetoothProfileManager:getBluetoothDevice adapter is null");
            return null;
        }
    }

    /**
     * Returns a new empty list while there is no A2DP proxy, otherwise the proxy's own list.
     */
    public List<BluetoothDevice> getConnectedA2dpDevice() {
        if (mA2dpProfile == null) {
            return new ArrayList<>();
        } else {
            return mA2dpProfile.getConnectedDevices();
        }
    }

    /**
     * Without the permission this returns null, whereas a missing proxy gives an empty list, so
     * callers must handle both.
     */
    public List<BluetoothDevice> getConnectedHearingAidDevice() {
        if (ContextCompat.checkSelfPermission(mContext,
            Manifest.permission.BLUETOOTH_CONNECT) != 0) {
            LogExtKt.logE("BluetoothProfileManager : has no permission to get " +
                "ConnectedHearingAidDevice");
            return null;
        }
        BluetoothHearingAid hearingAidProfile = mHearingAidProfile;
        if (hearingAidProfile == null) {
            return new ArrayList<>();
        }

        List<BluetoothDevice> hearingAidDeviceList = hearingAidProfile.getConnectedDevices();
        // With one device no filtering happens, even if its HiSyncId is -1; with two or more, the
        // list is reduced to one device per valid HiSyncId.
        if (hearingAidDeviceList.size() > 1) {
            Map<Long, BluetoothDevice> hiSyncIdMap = new HashMap<>();
            for (BluetoothDevice bluetoothDevice : hearingAidDeviceList) {
                long hiSyncId = BluetoothApi.getHearingAidDeviceHiSyncId(hearingAidProfile,
                    bluetoothDevice);
                // Devices whose id is -1 are dropped; for a shared id the later device overwrites
                // the earlier, so [A(5), B(5), C(-1)] becomes [B].
                if (hiSyncId != -1L) {
                    hiSyncIdMap.put(hiSyncId, bluetoothDevice);
                }
            }
            // The list returned by getConnectedDevices is emptied and refilled in place, in
            // HashMap iteration order rather than connection order.
            hearingAidDeviceList.clear();
            for (Map.Entry<Long, BluetoothDevice> entry : hiSyncIdMap.entrySet()) {
                hearingAidDeviceList.add(entry.getValue());
            }
        }
        return hearingAidDeviceList;
    }

    /**
     * Reduces the connected LE Audio devices to one lead device per group, skipping devices with
     * GROUP_ID_INVALID.
     */
    public List<BluetoothDevice> getConnectedLeAudioDevice() {
        if (mLeAudioProfile == null) {
            return new ArrayList<>();
        }
        BluetoothLeAudio bluetoothLeAudio = mLeAudioProfile;
        List<BluetoothDevice> bluetoothDeviceList = bluetoothLeAudio.getConnectedDevices();
        List<BluetoothDevice> resultList = new ArrayList<>();
        Set<Integer> filterSet = new HashSet<>();
        for (BluetoothDevice device : bluetoothDeviceList) {
            int groupId = bluetoothLeAudio.getGroupId(device);
            if (groupId != BluetoothLeAudio.GROUP_ID_INVALID) {
                // Set.add returns false for a group already seen, so only the first member of each
                // group triggers a lookup.
                if (filterSet.add(groupId)) {
                    // 去重
                    resultList.add(bluetoothLeAudio.getConnectedGroupLeadDevice(groupId));
                }
            }
        }
        return resultList;
    }

    public List<BluetoothDevice> getVirtualConnectedDevice() {
        // Queries the A2DP proxy for devices in connection state 1000.
        int[] array = new int[1];
        array[0] = 1000;
        if (mA2dpProfile == null) {
            return Collections.emptyList();
        }
        BluetoothA2dp bluetoothA2dp = mA2dpProfile;
        // A null or empty result is logged and replaced by an immutable empty list, so callers
        // cannot add to that result.
        List<BluetoothDevice> devices = bluetoothA2dp.getDevicesMatchingConnectionStates(array);
        if (devices == null || devices.isEmpty()) {
            LogExtKt.logE("BluetoothProfileManager:get virtual device is empty");
            return Collections.emptyList();
        }
        // Each match is logged by name before the list is returned.
        for (BluetoothDevice bluetoothDevice : devices) {
            LogExtKt.logI("BluetoothProfileManager:get virtual device： " + bluetoothDevice.getName());
        }
        return devices;
    }

    /**
     * Unregisters the state receiver whether or not mIsBluetoothRegistered is set, then closes the
     * proxies only when an adapter was ever obtained.
     */
    public void onDestroy() {
        unregisterReceiverBluetooth();
        if (mBluetoothAdapter == null) {
            LogExtKt.logI("BluetoothProfileManager:onDestroy adapter is null");
        } else {
            closeProfileProxy();
        }
    }
}
