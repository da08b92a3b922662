/*
 * Builds and queries a table of output audio devices and routes playback to a chosen one. The
 * table merges wired, speaker and USB outputs from AudioManager with A2DP, virtual, hearing-aid
 * and LE Audio Bluetooth devices supplied by the profile manager. getDeviceList clears and refills
 * mListDevices in a fixed order while holding the map's lock. A later source overwrites an entry
 * with the same id but keeps its original position, except virtual devices, which skip ids already
 * present. getCurrentDevice reads the same map, so it finds entries only after a refill.
 * setForceUse picks a routing path by device type, and each reflective hidden-method call logs and
 * returns -1, 0, null or false when the method is missing or its invocation throws.
 */
package com.galtavo.transaient.ui.test;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaRoute2Info;
import android.media.MediaRouter2;
import android.os.Build;

import androidx.annotation.Nullable;

import com.galtavo.transaient.ext.LogExtKt;
import com.galtavo.transaient.funs.audio.AudioRouter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * audio interface
 */
@SuppressLint("WrongConstant")
public class AudioManagerApi {

    /**
     * Application context, so this object holds no reference to a shorter-lived context; used for
     * system services and MediaRouter2.
     */
    private final Context mContext;

    /**
     * Device table keyed by device id: the MAC address for Bluetooth entries, or the type
     * concatenated with the AudioDeviceInfo address for wired-style entries. Its insertion order
     * is the order getDeviceList returns. It is also the lock object shared by the refill and the
     * current-device lookup.
     */
    private final LinkedHashMap<String, AudioDevice> mListDevices = new LinkedHashMap<>();
    /**
     * Not final because getDevicesForStream fetches the service again and reassigns it on every
     * call.
     */
    private AudioManager mAudioManager;

    /**
     * Stays null when the constructor receives null; the Bluetooth paths dereference it directly,
     * so callers that pass null must avoid them.
     */
    private BluetoothProfileManager mProfileManager;

    /**
     * Addresses of type-24 outputs seen during refills; only touched from synchronized methods, so
     * it is guarded by this instance's lock.
     */
    private final Set<String> mRegisteredVirtualDeviceSet = new HashSet<>();

    /**
     * A2DP devices in the order of the last refresh, used to keep a stable order across refreshes
     * instead of the profile manager's order.
     */
    private final LinkedList<BluetoothDevice> mSaveDeviceList = new LinkedList<>();

    public AudioManagerApi(Context context, BluetoothProfileManager profileManager) {
        this.mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (profileManager != null) {
            mProfileManager = profileManager;
        }
    }

    public BluetoothProfileManager getProfileManager() {
        return mProfileManager;
    }

    public void setBtScoRecordForceStop() {
    }

    /**
     * Creates an AudioDevice whose id is the MAC address and whose info comes from HnBlueDevice.
     * It returns null when the address is null or BluetoothApi has no name for it, and callers
     * drop those devices.
     */
    public AudioDevice addValidDevice(BluetoothDevice device, int type) {
        String deviceId = device.getAddress();
        if (deviceId == null) {
            return null;
        }
        String name = BluetoothApi.getDeviceName(deviceId);
        if (name == null) {
            return null;
        }
        String info = HnBlueDevice.getBlueDeviceInfo(device);
        LogExtKt.logI("AudioManagerApi:" + info + "  for " + name);
        return new AudioDevice(deviceId, name, type, info);
    }

    /**
     * @param useCase int useCase
     * @param config int config
     * @return the result of AudioSystem.setForceUse, or -1 on failure
     */
    private int audioSetForceUse(int useCase, int config) {
        LogExtKt.logI("AudioManagerApi:audioSetForceUse\uFF0Cuse is\uFF1A " + config);
        try {
            // AudioSystem is hidden, so it is loaded by name; setForceUse is static, which is why
            // invoke gets a null receiver.
            Class<?> audioSystem = Class.forName("android.media.AudioSystem");
            Method setForceUse = audioSystem.getMethod("setForceUse", int.class, int.class);
            Object resultOfSetForceUse = setForceUse.invoke(null, useCase, config);
            // A result that is not an Integer falls through to the -1 failure value, as do all
            // caught exceptions.
            if (resultOfSetForceUse instanceof Integer) {
                return (int) resultOfSetForceUse;
            }
        } catch (NoSuchMethodException e) {
            LogExtKt.logE("AudioManagerApi:no such method setForceUse");
        } catch (ClassNotFoundException e) {
            LogExtKt.logE("AudioManagerApi:class not found android.media.AudioSystem");
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogExtKt.logE("AudioManagerApi:audio set failed");
        }
        return -1;
    }

    /**
     * Adds connected hearing aids to the table under their MAC id. The audio device address is
     * replaced with the HiSync id as a string, and getCurrentBtDevice matches the active hearing
     * aid on that value.
     */
    private void getConnectedHearingAidDevice() {
        List<BluetoothDevice> hearingAidDevices = mProfileManager.getConnectedHearingAidDevice();

        if (hearingAidDevices == null) {
            LogExtKt.logE("AudioManagerApi:hearingAidDevices is null");
            return;
        }

        for (final BluetoothDevice device : hearingAidDevices) {
            AudioDevice hearingAidDevice = addValidDevice(device, AudioDeviceInfo.TYPE_HEARING_AID);
            if (hearingAidDevice != null) {
                hearingAidDevice.setDeviceAddress(String.valueOf(mProfileManager.getHearingAidDeviceHiSyncId(device)));

                mListDevices.put(hearingAidDevice.getDeviceId(), hearingAidDevice);
                LogExtKt.logI("AudioManagerApi:get hearing aid device: "
                        + hearingAidDevice.getDeviceName());
            }
        }
    }

    /**
     * Runs last in a refill, so an LE Audio entry overwrites any earlier entry with the same MAC
     * id, changing its type to TYPE_BLE_HEADSET.
     */
    private void getConnectedLeAudioDevice() {
        List<BluetoothDevice> leAudioAidDevices = mProfileManager.getConnectedLeAudioDevice();

        if (leAudioAidDevices == null) {
            LogExtKt.logE("AudioManagerApi:LeAudioAidDevices is null");
            return;
        }

        for (final BluetoothDevice device : leAudioAidDevices) {
            AudioDevice leAudioAidDevice = addValidDevice(device, AudioDeviceInfo.TYPE_BLE_HEADSET);
            if (leAudioAidDevice != null) {
                mListDevices.put(leAudioAidDevice.getDeviceId(), leAudioAidDevice);
                LogExtKt.logE("AudioManagerApi:get LeAudio device: " +
                        leAudioAidDevice.getDeviceName());
            }
        }
    }

    /**
     * @param type current output device type
     * @return current bt device
     */
    private AudioDevice getCurrentBtDevice(int type) {
        // For A2DP, SCO and BLE headset types, the profile manager's active device is matched
        // against table ids by MAC address. A missing match only logs and falls through to the
        // final null, because the hearing-aid branch below needs a different type.
        if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                || type == AudioDeviceInfo.TYPE_BLE_HEADSET) {
            BluetoothDevice activeDevice = mProfileManager.getActiveDevice(type);
            if (activeDevice != null) {
                for (Map.Entry<String, AudioDevice> deviceMap : mListDevices.entrySet()) {
                    if (activeDevice.getAddress().equals(deviceMap.getValue().getDeviceId())) {
                        return deviceMap.getValue();
                    }
                }
                LogExtKt.logE("AudioManagerApi: no active bluetooth device for " + type);
            }
        }

        // hearing aid devices are matched by their HiSync id stored as audio device address
        if (type == AudioDeviceInfo.TYPE_HEARING_AID) {
            // Entries are compared by stored HiSync string rather than id, so several devices
            // sharing one HiSync id all resolve to whichever comes first in table order.
            BluetoothDevice activeDevice = mProfileManager.getActiveDevice(type);
            String audioDeviceAddress = String.valueOf(mProfileManager
                    .getHearingAidDeviceHiSyncId(activeDevice));
            if (activeDevice == null) {
                return null;
            }
            for (Map.Entry<String, AudioDevice> deviceMap : mListDevices.entrySet()) {
                if (audioDeviceAddress.equals(deviceMap.getValue().getAudioDeviceAddress())) {
                    return deviceMap.getValue();
                }
            }
            LogExtKt.logE("AudioManagerApi: no active bluetooth aid device for " + type);
        }

        return null;
    }

    /**
     * getAddress is invoked reflectively; a null return makes callers skip that output entirely.
     */
    private String getDeviceAddress(AudioDeviceInfo audioDevice) {
        try {
            Method getAddressMethod = AudioDeviceInfo.class.getMethod("getAddress");
            return (String) getAddressMethod.invoke(audioDevice);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            LogExtKt.logE("AudioManagerApi:getAddress failed");
            return null;
        }
    }

    /**
     * Get devices for stream.
     *
     * @return devices_for_stream
     */
    private int getDevicesForStream() {
        // The service is fetched again on each call before the hidden query runs.
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int devicesForStream = 0;
        try {
            // The hidden getDevicesForStream is queried for STREAM_MUSIC; the value stays 0 when
            // the method is missing or its invocation fails, and getCurrentDevice passes that 0 on
            // to Utility like any other value.
            Method getDevicesForStream = AudioManager.class.getMethod("getDevicesForStream",
                    int.class);
            devicesForStream = (int) getDevicesForStream.invoke(mAudioManager,
                    AudioManager.STREAM_MUSIC);
        } catch (NoSuchMethodException e) {
            LogExtKt.logE("AudioManagerApi:NoSuchMethodException");
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogExtKt.logE("AudioManagerApi:" + e.getLocalizedMessage());
        }
        return devicesForStream;
    }

    /**
     * Calls the named no-argument method on the route's runtime class and returns its raw result,
     * or null on failure, so callers must check the type with instanceof.
     */
    private Object getMediaRouteAttr(MediaRoute2Info routeInfo, String attrName) {
        try {
            Method getTypeMethod = routeInfo.getClass().getMethod(attrName);
            return getTypeMethod.invoke(routeInfo);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            LogExtKt.logE("AudioManagerApi:get media route attr failed");
            return null;
        }
    }

    private void getOriginConnectedA2dpDevice() {
        // The returned list is mutated below with removeAll, clear and addAll, so the profile
        // manager must hand back a mutable list.
        List<BluetoothDevice> bluetoothDevices = mProfileManager.getConnectedA2dpDevice();
        if (bluetoothDevices == null) {
            LogExtKt.logE("AudioManagerApi:bluetoothDevices is null");
            return;
        }

        // keep the previous order of devices that are still connected, append new ones
        if (!mSaveDeviceList.isEmpty()) {
            if (bluetoothDevices.size() >= mSaveDeviceList.size()) {
                // Example: saved [A,B,C] and connected [C,D,B]. retainAll leaves saved as [B,C],
                // removeAll leaves connected as [D], and addAll makes saved [B,C,D]. Connected is
                // then replaced with [B,C,D], so surviving devices keep their order and D is
                // appended.
                mSaveDeviceList.retainAll(bluetoothDevices);
                bluetoothDevices.removeAll(mSaveDeviceList);
                mSaveDeviceList.addAll(bluetoothDevices);
            } else {
                mSaveDeviceList.retainAll(bluetoothDevices);
                bluetoothDevices.removeAll(mSaveDeviceList);
                mSaveDeviceList.addAll(bluetoothDevices);
            }
            bluetoothDevices.clear();
            bluetoothDevices.addAll(mSaveDeviceList);
        }

        // The saved list is rebuilt from devices that pass addValidDevice, so unnamed devices
        // never enter the next ordering. On the first call it was empty and the profile manager's
        // order is used unchanged.
        mSaveDeviceList.clear();
        for (final BluetoothDevice device : bluetoothDevices) {
            AudioDevice a2dpDevice = addValidDevice(device, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP);
            if (a2dpDevice != null) {
                mSaveDeviceList.add(device);
                mListDevices.put(a2dpDevice.getDeviceId(), a2dpDevice);

                LogExtKt.logE("AudioManagerApi:get A2DP device: " +
                        a2dpDevice.getDeviceName());
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void getOriginVirtualDevice() {
        LogExtKt.logE("AudioManagerApi:ready to get virtual devices");
        List<BluetoothDevice> cachedDeviceList = mProfileManager.getVirtualConnectedDevice();
        if (cachedDeviceList == null || cachedDeviceList.isEmpty()) {
            LogExtKt.logE("AudioManagerApi:no virtual device connect");
            return;
        }

        for (final BluetoothDevice device : cachedDeviceList) {
            // 99: virtual device type
            AudioDevice virtualDevice = addValidDevice(device, 99);
            if (virtualDevice != null) {
                // Wired ids start with the type number, so only a Bluetooth entry with the same
                // MAC id can collide here; the earlier A2DP entry wins and the virtual one is
                // skipped.
                if (mListDevices.get(virtualDevice.getDeviceId()) != null) {
                    LogExtKt.logE("AudioManagerApi:this virtual device: " + device.getName()
                            + "should be a connected a2dp device already.Don't put it in " +
                            "List as a virtual device");
                    continue;
                }
                mListDevices.put(virtualDevice.getDeviceId(), virtualDevice);
                LogExtKt.logE("AudioManagerApi:get virtual device\uFF1A" +
                        virtualDevice.getDeviceName());
            }
        }
    }

    private void getOriginWiredDevice() {
        // Only outputs accepted by isCustSelectDevice and having a readable address are added.
        AudioDeviceInfo[] audioDevices = mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

        for (AudioDeviceInfo audioDevice : audioDevices) {
            if (isCustSelectDevice(audioDevice.getType())) {
                String deviceAddress = getDeviceAddress(audioDevice);
                if (deviceAddress == null) {
                    continue;
                }
                int type = audioDevice.getType();
                String name = audioDevice.getProductName().toString();
                // The id is the type followed by the address, for example type 4 with address "x1"
                // gives "4x1". The info field is the fixed string "-1".
                AudioDevice origin = new AudioDevice(type + deviceAddress, name, type, "-1");
                origin.setDeviceAddress(deviceAddress);
                mListDevices.put(origin.getDeviceId(), origin);
                // Only the trailing part of the name is logged: a 10-character name gives
                // substring(6), which is its last 4 characters.
                LogExtKt.logE("AudioManagerApi:wired or speaker: " +
                        name.substring((int) (name.length() * 0.6)));
                // Type-24 outputs also have their address recorded in the registered set during
                // each refill.
                if (audioDevice.getType() == 24) {
                    recordRegisterVirtualDevice(deviceAddress);
                }
            }
        }
    }

    /**
     * Filter for the outputs that getOriginWiredDevice adds; two raw type values are matched
     * alongside the named constants.
     */
    private static boolean isCustSelectDevice(int deviceType) {
        return deviceType == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                || deviceType == AudioDeviceInfo.TYPE_WIRED_HEADSET
                || deviceType == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                || deviceType == AudioDeviceInfo.TYPE_USB_DEVICE
                || deviceType == AudioDeviceInfo.TYPE_USB_HEADSET
                || deviceType == 24
                || deviceType == 536870912;
    }

    /**
     * Adds an address once; a repeat registration only logs and leaves the set unchanged.
     */
    private synchronized void recordRegisterVirtualDevice(String deviceId) {
        if (!mRegisteredVirtualDeviceSet.contains(deviceId)) {
            LogExtKt.logE("AudioManagerApi:register virtual audio device");
            mRegisteredVirtualDeviceSet.add(deviceId);
        } else {
            LogExtKt.logE("AudioManagerApi:device id: " + deviceId + " is exist");
        }
    }

    /**
     * For type 24 the audio device address must parse as a decimal int. A non-numeric or null
     * address throws NumberFormatException, which is caught and logged as an invalid id. Other
     * types only log the selection.
     */
    private void recordSelectVirtualDevice(AudioDevice device) {
        try {
            if (device.getDeviceType() == 24) {
                Integer.parseInt(device.getAudioDeviceAddress());
            } else {
                device.getDeviceType();
            }

            LogExtKt.logE("AudioManagerApi:user select virtual audio device");
        } catch (NumberFormatException e) {
            LogExtKt.logE("AudioManagerApi:device id is invalid.");
        }
    }

    private int setForceUseDevice(int forceUse, int deviceType, String address) {
        // The result comes only from transferDevice: 0 when a matching route was transferred to,
        // -1 otherwise.
        return transferDevice(deviceType, address);
    }

    private int transferDevice(int deviceType, String address) {
        int result = -1;

        // MediaRouter2 needs API 30, so older releases always get -1 and setForceUse takes its
        // fallback paths.
        if (Build.VERSION.SDK_INT < 30) {
            return result;
        }

        final MediaRouter2 mr2 = MediaRouter2.getInstance(mContext);

        List<MediaRoute2Info> routes = mr2.getRoutes();
        LogExtKt.logE("AudioManagerApi list " + "size is " + routes.size() + "; " + "deviceType = " + deviceType);
        for (MediaRoute2Info route : routes) {
            int current = 0;
            // Route type and address are read reflectively; a type that cannot be read defaults to
            // 0 and an address that cannot be read stays null.
            Object value = getMediaRouteAttr(route, "getType");
            if (value instanceof Integer) {
                int routeType = (int) value;
                current = routeType;
            }

            String currentAddr = null;
            Object valueAddr = getMediaRouteAttr(route, "getAddress");
            if (valueAddr instanceof String) {
                String routeaddr = (String) valueAddr;
                currentAddr = routeaddr;
            }

            LogExtKt.logE("AudioManagerApi: " + "type is " + current);
            // A null address accepts any route of the requested type. Otherwise the compare
            // ignores case, so "AA:bb" matches "aa:BB". The first matching route is transferred to
            // and the loop stops.
            if (current == deviceType && (address == null || address.equalsIgnoreCase(currentAddr))) {
                MediaRouter2.getInstance(mContext).transferTo(route);
                result = 0;
                break;
            }
        }
        return result;
    }

    /**
     * Empties the registered set; the next refill records type-24 addresses again from scratch.
     */
    public synchronized void clearRegisterVirtualDevice() {
        mRegisteredVirtualDeviceSet.clear();
    }

    @Nullable
    public List<AudioDevice> getA2dpDeviceList() {
        List<AudioDevice> list = new LinkedList<>();
        List<BluetoothDevice> bluetoothDevices = mProfileManager.getConnectedA2dpDevice();
        if (bluetoothDevices == null) {
            return null;
        }

        for (final BluetoothDevice device : bluetoothDevices) {
            AudioDevice a2dpDevice = addValidDevice(device, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP);
            if (a2dpDevice != null) {
                list.add(a2dpDevice);
            }
        }

        return list;
    }

    @Nullable
    public BluetoothDevice getBluetoothDevice(AudioDevice audioDevice) {
        if (audioDevice == null || audioDevice.getDeviceId() == null) {
            return null;
        }

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.getRemoteDevice(audioDevice.getDeviceId());
        }
        return null;
    }

    /**
     * Maps the music stream's devices to a type through Utility and then looks up the table. It
     * tries an active Bluetooth match first, then the first table entry of that type, then wired
     * outputs currently reported by AudioManager. Returns null when none matches.
     */
    public AudioDevice getCurrentDevice() {
        AudioDeviceInfo[] audioDevices;
        int streamType;
        int deviceType;
        streamType = getDevicesForStream();
        deviceType = Utility.getDeviceTypeByStreamType(streamType);
        LogExtKt.logE("AudioManagerApi:getCurrentDevice devicesForStream:" + streamType +
                " deviceTypeByStreamType=" + deviceType);

        try {
            synchronized (mListDevices) {
                AudioDevice btCurrentDevice = getCurrentBtDevice(deviceType);
                if (btCurrentDevice != null) {
                    return btCurrentDevice;
                }

                for (Map.Entry<String, AudioDevice> deviceMap : mListDevices.entrySet()) {
                    // The first entry of that type in insertion order wins. A null value makes
                    // requireNonNull throw, which the Throwable catch turns into a null result.
                    if (Objects.requireNonNull(deviceMap.getValue()).getDeviceType()
                            == deviceType) {
                        return deviceMap.getValue();
                    }
                }

                audioDevices = mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                if (audioDevices == null || audioDevices.length == 0) {
                    return null;
                }

                for (AudioDeviceInfo tempAudioDevice : audioDevices) {
                    // This fallback returns only when the mapped type itself is wired headset or
                    // headphones, such an output is present, and the table holds an entry of the
                    // same type.
                    if (tempAudioDevice.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                            || tempAudioDevice.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                        for (Map.Entry<String, AudioDevice> deviceMap : mListDevices.entrySet()) {
                            if (deviceMap.getValue().getDeviceType() == tempAudioDevice.getType()
                                    && deviceType == tempAudioDevice.getType()) {
                                return deviceMap.getValue();
                            }
                        }
                    }

                }
            }

            LogExtKt.logE("AudioManagerApi:getDevice error streamType: " + streamType);
        } catch (Throwable e) {
            return null;
        }
        return null;
    }

    // get current connected devices
    public List<AudioDevice> getDeviceList() {
        // Locking the map keeps getCurrentDevice, which takes the same lock, from reading it while
        // it is cleared and half refilled.
        synchronized (mListDevices) {
            // refresh directly from the audio device list
            mListDevices.clear();
            // wired headsets, speaker and USB devices
            getOriginWiredDevice();
            // A2DP devices
            getOriginConnectedA2dpDevice();
            // virtual devices
            getOriginVirtualDevice();

            // hearing aid devices
            getConnectedHearingAidDevice();

            getConnectedLeAudioDevice();
            // A copy in table order is returned, so callers cannot change the shared map through
            // it.
            List<AudioDevice> list = new LinkedList<>();
            for (Map.Entry<String, AudioDevice> deviceMap : mListDevices.entrySet()) {
                list.add(deviceMap.getValue());
            }
            return list;
        }
    }

    public List<AudioDevice> getHearingAidDeviceList() {
        // Same pattern as getA2dpDeviceList for hearing aids; unlike the refill, the address is
        // not replaced with the HiSync id.
        List<AudioDevice> list = new LinkedList<>();
        List<BluetoothDevice> hearingDevices = mProfileManager.getConnectedHearingAidDevice();
        if (hearingDevices == null) {
            return null;
        }

        for (final BluetoothDevice device : hearingDevices) {
            AudioDevice hearingDevice = addValidDevice(device, AudioDeviceInfo.TYPE_HEARING_AID);
            if (hearingDevice != null) {
                list.add(hearingDevice);
            }
        }

        return list;
    }

    public List<AudioDevice> getLeAudioDeviceList() {
        // Same pattern for LE Audio devices: a fresh list, null when the profile manager returns
        // null.
        List<AudioDevice> list = new LinkedList<>();
        List<BluetoothDevice> leAudioDevices = mProfileManager.getConnectedLeAudioDevice();
        if (leAudioDevices == null) {
            return null;
        }

        for (final BluetoothDevice device : leAudioDevices) {
            AudioDevice leAudioDevice = addValidDevice(device, AudioDeviceInfo.TYPE_BLE_HEADSET);
            if (leAudioDevice != null) {
                list.add(leAudioDevice);
            }
        }

        return list;
    }

    public AudioDevice getMSDPDevice() {
        // The address is read reflectively for every output, even those not of type 24.
        AudioDeviceInfo[] audioDevices = mAudioManager.getDevices(
                AudioManager.GET_DEVICES_OUTPUTS);

        AudioDevice msdpDevice = null;
        for (AudioDeviceInfo audioDevice : audioDevices) {
            int type = audioDevice.getType();
            String name;
            String deviceAddress = getDeviceAddress(audioDevice);
            // The last type-24 output wins. If a type-24 output has no readable address, the
            // device found so far is returned at once and later outputs are not examined.
            if (type == 24) {
                if (deviceAddress == null) {
                    return msdpDevice;
                }

                name = audioDevice.getProductName().toString();
                AudioDevice origin = new AudioDevice(type + deviceAddress, name, audioDevice.getType(), "-1");
                msdpDevice = origin;

                LogExtKt.logE("AudioManagerApi:" + "MSDP device exist: " +
                        name.substring((int) (name.length() * 0.6)));
            }
        }
        return msdpDevice;
    }

    public AudioDevice getRemoteSubmixDevice() {
        AudioDeviceInfo[] audioDevices = mAudioManager.getDevices(
                AudioManager.GET_DEVICES_OUTPUTS);

        AudioDevice remoteSubmixDevice = null;
        for (AudioDeviceInfo audioDevice : audioDevices) {
            int type = audioDevice.getType();
            String name;
            String deviceAddress = getDeviceAddress(audioDevice);
            // 25: remote submix
            if (type == 25) {
                if (deviceAddress == null) {
                    return remoteSubmixDevice;
                }

                name = audioDevice.getProductName().toString();
                AudioDevice origin = new AudioDevice(type + deviceAddress, name, audioDevice.getType(), "-1");
                remoteSubmixDevice = origin;

                LogExtKt.logE("AudioManagerApi:" + "REMOTE_SUBMIX device exist: " +
                        name.substring((int) (name.length() * 0.6)));
            }
        }
        return remoteSubmixDevice;
    }

    public AudioDevice getTypecDevice() {
        AudioDeviceInfo[] audioDevices = mAudioManager.getDevices(
                AudioManager.GET_DEVICES_OUTPUTS);

        AudioDevice typecDevice = null;
        for (AudioDeviceInfo audioDevice : audioDevices) {
            int type = audioDevice.getType();
            String name;
            String deviceAddress = getDeviceAddress(audioDevice);
            // USB device, USB headset and wired headset outputs all count, and the last one in
            // AudioManager's order is returned.
            if ((type == AudioDeviceInfo.TYPE_USB_DEVICE) || (type == AudioDeviceInfo.TYPE_USB_HEADSET) ||
                    (type == AudioDeviceInfo.TYPE_WIRED_HEADSET)) {
                if (deviceAddress == null) {
                    return typecDevice;
                }

                name = audioDevice.getProductName().toString();
                AudioDevice origin = new AudioDevice(type + deviceAddress, name, audioDevice.getType(), "-1");
                typecDevice = origin;

                LogExtKt.logE("AudioManagerApi:" + "TypeC device exist: " +
                        name.substring((int) (name.length() * 0.6)));
            }
        }
        return typecDevice;
    }

    public List<AudioDevice> getVirtualDeviceList() {
        List<AudioDevice> list = new LinkedList<>();
        // Entries are typed 99 like the virtual devices in the table, but this list is built
        // separately and does not touch mListDevices.
        List<BluetoothDevice> leAudioDevices = mProfileManager.getVirtualConnectedDevice();

        for (final BluetoothDevice device : leAudioDevices) {
            AudioDevice leAudioDevice = addValidDevice(device, 99);
            if (leAudioDevice != null) {
                list.add(leAudioDevice);
            }
        }
        return list;
    }

    /**
     * Reads metadata key 10005 of the device via reflection.
     * @param device BluetoothDevice conn device
     * @return whether the metadata value is 1
     */
    public boolean isInHdapDeviceList(BluetoothDevice device) {
        if (device == null) {
            return false;
        }

        // Only a one-byte metadata value of 0x01 gives true. A null, empty or longer array,
        // another byte value, or any reflection failure gives false.
        try {
            Method getMetaDataMethod = device.getClass().getMethod("getMetadata", int.class);
            byte[] result = (byte[]) getMetaDataMethod.invoke(device, 10005);
            if (result == null || result.length != 1) {
                LogExtKt.logE("AudioManagerApi:result is invalid");
                return false;
            } else {
                LogExtKt.logE("AudioManagerApi:isInHdapDeviceList getMetaData result: " + result[0]);
                return (result[0] == 0x01);
            }
        } catch (NoSuchMethodException e) {
            LogExtKt.logE("AudioManagerApi:NoSuchMethodException : " + e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            LogExtKt.logE("AudioManagerApi:isInHdapDeviceList IllegalAccessException:" + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            LogExtKt.logE("AudioManagerApi:isInHdapDeviceList InvocationTargetException:" + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Same check as isInHdapDeviceList but on metadata key 10001: true only for a single byte
     * equal to 0x01.
     */
    public boolean isInWitheDeviceList(BluetoothDevice device) {
        if (device == null) {
            return false;
        }

        try {
            Method getMetaDataMethod = device.getClass().getMethod("getMetadata", int.class);
            byte[] result = (byte[]) getMetaDataMethod.invoke(device, 10001);
            if (result == null || result.length != 1) {
                LogExtKt.logE("AudioManagerApi:result is invalid");
                return false;
            } else {
                LogExtKt.logE("AudioManagerApi:isInWitheDeviceList getMetaData result: " + result[0]);
                return (result[0] == 0x01);
            }
        } catch (NoSuchMethodException e) {
            LogExtKt.logE("AudioManagerApi:NoSuchMethodException : " + e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            LogExtKt.logE("AudioManagerApi:isInWitheDeviceList IllegalAccessException:" + e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            LogExtKt.logE("AudioManagerApi:isInWitheDeviceList InvocationTargetException:" + e.getLocalizedMessage());
        }
        return false;
    }

    public void setHfpActiveDevice(BluetoothDevice device) {
    }

    /**
     * Routes audio output to the given device.
     *
     * @param audioDevice target device
     * @return routing result, -1 on failure
     */
    public int setForceUse(AudioDevice audioDevice) {
        int ret = -1;
        if (audioDevice == null) {
            LogExtKt.logE("AudioManagerApi:device is null");
            return ret;
        }
        String name = audioDevice.getDeviceName();
        int type = audioDevice.getDeviceType();
        LogExtKt.logE("AudioManagerApi:type " + type + " name " + name);
        // Return values by path: the earpiece returns AudioSystem's own result. Route transfers
        // return 0 or -1. A speaker fallback returns 1. Virtual and BLE headset devices return 0
        // without a route check. USB device and USB headset stay -1.
        switch (type) {
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                ret = audioSetForceUse(9, 18);
                break;
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                // With no matching speaker route, AudioRouter switches to the speaker and the
                // result becomes 1, which marks the fallback.
                ret = setForceUseDevice(19, type, null);
                if (ret == -1) {
                    AudioRouter.INSTANCE.switchToSpeaker();
                    ret = 1;
                }
                break;
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                // Wired outputs have no fallback, so a failed route transfer returns -1.
                ret = setForceUseDevice(22, type, null);
                break;
            case AudioDeviceInfo.TYPE_USB_DEVICE:
                LogExtKt.logE("AudioManagerApi:unhandled device type" + type);
                break;
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                // The MAC id is passed as the address, so only a route with that address matches.
                // On failure AudioRouter is used, but the result stays -1.
                ret = setForceUseDevice(20, type, audioDevice.getDeviceId());
                if (ret == -1) {
                    AudioRouter.INSTANCE.switchToBluetoothHeadset();
                }
                break;
            case 99:
                LogExtKt.logE("AudioManagerApi:connect virtual device: "
                        + name.substring(Math.round(name.length() * 0.6F)));
                // Virtual devices are connected through the profile manager with argument 2, and 0
                // is returned whatever the connection outcome.
                mProfileManager.connect(audioDevice.getDeviceId(), 2);
                ret = 0;
                break;
            case AudioDeviceInfo.TYPE_BLE_HEADSET:
                // LE Audio devices report success without any routing call.
                ret = 0;
                break;
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                break;
            case AudioDeviceInfo.TYPE_HEARING_AID:
                // Hearing aids are routed by type alone, with no address, so the first hearing-aid
                // route found is used.
                ret = setForceUseDevice(AudioDeviceInfo.TYPE_HEARING_AID, type, null);
                break;
            default:
                LogExtKt.logE("AudioManagerApi:unhandled device type" + type);
                break;
        }
        LogExtKt.logE("AudioManagerApi:setForceUse " + ret);
        return ret;
    }
}
