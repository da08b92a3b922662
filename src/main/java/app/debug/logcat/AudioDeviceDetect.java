/*
 * Tracks audio output devices and decides whether a device notification should be shown. The
 * constructor sets up a shared worker thread and a main-thread handler. It registers audio mode,
 * device and recording callbacks, a set of system broadcasts and a local "binding_BT" broadcast,
 * and on API 30+ MediaRouter2 route and controller callbacks that both call refreshDevices on the
 * system receiver. shouldNotify runs an ordered chain of checks against AudioManager outputs and
 * the profile lists reached through the static helper. notifyDeviceChanged, postCheck and
 * checkCurrentDevice hand follow-up work to the main and worker handlers as numbered tasks.
 */
package app.debug.logcat;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaRouter2;
import android.media.RouteDiscoveryPreference;
import android.media.MediaRoute2Info;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelUuid;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galtavo.transaient.ext.Log;

import com.galtavo.transaient.ui.test.AudioDevice;
import com.galtavo.transaient.ui.test.AudioManagerApi;
import com.galtavo.transaient.ui.test.BluetoothProfileManager;
import com.galtavo.transaient.ui.test.BroadcastReceiverManager;
import app.tws.BleController;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class AudioDeviceDetect {
    public final AudioManager audioManager;
    /**
     * Static, so it holds the helper of whichever instance was constructed last; shouldNotify
     * returns false while it is null.
     */
    public static AudioManagerApi sharedHelper;
    /**
     * Set to this early in every construction, even when the AudioManager lookup then fails.
     */
    public static AudioDeviceDetect instance;

    public volatile List<AudioDevice> devices = new ArrayList<>();

    /**
     * Audio mode read in the constructor; shouldNotify returns false while it is in-call,
     * in-communication or ringtone.
     */
    public int mode;

    public AudioModeChangedListener modeListener;
    public final AtomicInteger counter = new AtomicInteger(0);
    public final Handler mainHandler;
    /**
     * Runs tasks on the shared "AUDIO_SWITCH" thread; it stays null only if that thread's looper
     * is unavailable.
     */
    public Handler workHandler;
    public static HandlerThread handlerThread;

    public InputOutputListUpdater audioDetectListener;

    public static boolean initialized = false;

    /**
     * Once true, shouldNotify returns false before any device scan.
     */
    public boolean notificationShown = false;

    public final AudioRecordingConfigCallback recordingCallback = new AudioRecordingConfigCallback(this);
    /**
     * Both MediaRouter2 callbacks stay null below API 30 or when the constructor returns early.
     */
    public MediaRouter2.ControllerCallback controllerCallback = null;
    public MediaRouter2.RouteCallback routeCallback = null;

    static {
        ParcelUuid.fromString("0000111E-0000-1000-8000-00805F9B34FB");
    }

    /**
     * Order matters here: the worker handler must exist before the MediaRouter2 callbacks use
     * workHandler::post as their executor. The static fields are also published before the
     * AudioManager check, so a failed construction still replaces instance and sharedHelper.
     */
    public AudioDeviceDetect(Context context, AudioManagerApi helper) {
        MediaRouterReceiver bindingReceiver = new MediaRouterReceiver(this);
        // Also captured by both MediaRouter2 callbacks below.
        MediaRouterReceiver systemReceiver = new MediaRouterReceiver(this, null);
        // The class lock makes sure concurrent constructors start only one worker thread.
        synchronized (AudioDeviceDetect.class) {
            if (handlerThread == null) {
                Log.i("init sHandlerThread");
                (handlerThread = new HandlerThread("AUDIO_SWITCH")).start();
            }
        }
        HandlerThread thread = handlerThread;
        if (thread != null) {
            // getLooper waits for the started thread to create its looper, so null only comes back
            // from a thread that is no longer alive.
            Looper looper = thread.getLooper();
            if (looper != null) {
                workHandler = new Handler(looper);
            }
        }
        mainHandler = new Handler(Looper.getMainLooper());
        instance = this;
        sharedHelper = helper;
        audioManager = (AudioManager) context.getSystemService("audio");
        // On a null AudioManager the constructor stops here: no mode listener, broadcasts, device,
        // recording or route callbacks are registered, and mode keeps its default of 0.
        if (audioManager == null) {
            Log.e("AudioDeviceDetect:AudioManager is null");
            return;
        }
        Log.i("AudioDeviceDetect:ready to register audio mode callback");
        mode = audioManager.getMode();
        // addOnModeChangedListener exists from API 31; on older releases modeListener stays null
        // and only the initial mode is read.
        if (Build.VERSION.SDK_INT >= 31) {
            modeListener = new AudioModeChangedListener(this);
            audioManager.addOnModeChangedListener(context.getMainExecutor(), modeListener);
        }
        Log.i("AudioDeviceDetect:registered audio mode callback");
        // Every action added to this filter is delivered to systemReceiver.
        IntentFilter filter = new IntentFilter("android.bluetooth.a2dp.profile.action.ACTIVE_DEVICE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction("com.hihonor.bluetooth.action.ICARRY_DEVICE_LIST_CHANGED");
        filter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
        filter.addAction("android.intent.action.FM");
        filter.addAction("android.intent.action.LOCALE_CHANGED");
        filter.addAction("android.hardware.display.action.WIFI_DISPLAY_STATUS_CHANGED");
        filter.addAction("com.hihonor.dmsdp.speakerbroadcast");
        filter.addAction("android.bluetooth.device.action.ALIAS_CHANGED");
        filter.addAction("com.android.server.pc.action.desktop_mode");
        filter.addAction("android.media.action.ACTION_DUAL_BLUETOOTH_DEVICE_MAY_CHANGED");
        filter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
        filter.addAction("android.bluetooth.hearingaid.profile.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.hearingaid.profile.action.ACTIVE_DEVICE_CHANGED");
        filter.addAction("android.bluetooth.action.LE_AUDIO_CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.action.LE_AUDIO_ACTIVE_DEVICE_CHANGED");
        IntentFilter bindingFilter = new IntentFilter();
        bindingFilter.addAction("binding_BT");
        // System broadcasts go through BroadcastReceiverManager. The local "binding_BT" action,
        // sent when the A2DP proxy connects, goes through LocalBroadcastManager.
        BroadcastReceiverManager.getInstance(context).registerReceiver(systemReceiver, filter);
        LocalBroadcastManager.getInstance(context).registerReceiver(bindingReceiver, bindingFilter);
        // With no Handler given, device callbacks are delivered on the main looper.
        audioManager.registerAudioDeviceCallback(new AudioDevicesCallback(this), null);
        audioManager.registerAudioRecordingCallback(recordingCallback, null);
        Log.i("AudioDeviceDetect:new instance" + this);
        if (Build.VERSION.SDK_INT >= 30) {
            // A change of the routes or of the selected route refreshes the devices, as the
            // broadcasts do.
            controllerCallback = new MediaRouter2.ControllerCallback() {
                @Override
                public void onControllerUpdated(MediaRouter2.RoutingController controller) {
                    systemReceiver.refreshDevices(null);
                }
            };
            routeCallback = new MediaRouter2.RouteCallback() {
                @Override
                public void onRoutesUpdated(List<MediaRoute2Info> routes) {
                    systemReceiver.refreshDevices(null);
                }
            };
            // Discovery is limited to routes with the live-audio feature, and false turns off
            // active scanning, so only passively discovered route changes are reported.
            ArrayList features = new ArrayList<>();
            features.add("android.media.route.feature.LIVE_AUDIO");
            // Using workHandler::post as the executor runs both callbacks on the AUDIO_SWITCH
            // thread instead of the main thread.
            MediaRouter2.getInstance(context)
                    .registerRouteCallback(workHandler::post, routeCallback, new RouteDiscoveryPreference.Builder(features, false).build());
            MediaRouter2.getInstance(context).registerControllerCallback(workHandler::post, controllerCallback);
        }
    }

    public static AudioManagerApi getAudioManagerApi() {
        return sharedHelper;
    }

    /**
     * Only writes a log line; shouldNotify calls it when Bluetooth is off, and checkCurrentDevice
     * calls it when there is no current device.
     */
    public static void forceCancelNotification() {
        Log.i("AudioDeviceDetect:force cancel notification");
    }

    /**
     * The checks run in a fixed order and the first blocking one wins: Bluetooth off, no helper, a
     * call or ringtone mode, a notification already shown, an output of type 24 or 25, then no
     * current device. After that it returns true if any valid A2DP device, type 11/22/3 output,
     * virtual device, LE Audio device or hearing aid is present. It returns false only when all of
     * these are missing.
     */
    public final boolean shouldNotify() {
        if (!BleController.INSTANCE.isBluetoothEnabled()) {
            forceCancelNotification();
            return false;
        }
        if (sharedHelper == null || mode == AudioManager.MODE_IN_CALL
                || mode == AudioManager.MODE_IN_COMMUNICATION
                || mode == AudioManager.MODE_RINGTONE || notificationShown) {
            return false;
        }
        AudioDevice msdpDevice = null;
        // getDevices(2) asks for output devices only. A type 24 output with a null address ends
        // the scan, so outputs listed after it are not examined.
        for (AudioDeviceInfo audioDeviceInfo : audioManager.getDevices(2)) {
            int type = audioDeviceInfo.getType();
            String address = audioDeviceInfo.getAddress();
            if (type == 24) {
                if (address == null) {
                    break;
                }
                String productName = audioDeviceInfo.getProductName().toString();
                msdpDevice = new AudioDevice(type + address, productName, audioDeviceInfo.getType(), "-1");
                // Only the tail of the product name is logged: for a 10-character name, (int)(10 *
                // 0.6) = 6, so the last 4 characters appear.
                Log.e("AudioManagerApi:MSDP device exist: " + productName.substring((int) (productName.length() * 0.6d)));
            }
        }
        // Any type 24 output with an address blocks the notification.
        if (msdpDevice != null) {
            Log.i("AudioDeviceDetect:msdp is connected");
            return false;
        }
        AudioDevice remoteSubmixDevice = null;
        // A second pass over a fresh getDevices(2) result, with the same null-address rule, this
        // time for type 25.
        for (AudioDeviceInfo audioDeviceInfo : audioManager.getDevices(2)) {
            int type = audioDeviceInfo.getType();
            String address = audioDeviceInfo.getAddress();
            if (type == 25) {
                if (address == null) {
                    break;
                }
                String productName = audioDeviceInfo.getProductName().toString();
                remoteSubmixDevice = new AudioDevice(type + address, productName, audioDeviceInfo.getType(), "-1");
                Log.e("AudioManagerApi:REMOTE_SUBMIX device exist: "
                        + productName.substring((int) (productName.length() * 0.6d)));
            }
        }
        if (remoteSubmixDevice != null) {
            Log.i("AudioDeviceDetect:RemoteSubmixDevice is connected");
            return false;
        }
        // Failure has a side effect: a delayed worker task is queued before false comes back here.
        if (!checkCurrentDevice()) {
            return false;
        }
        LinkedList<AudioDevice> a2dpDevices = new LinkedList<>();
        List<BluetoothDevice> connectedDevices = sharedHelper.getProfileManager().getConnectedA2dpDevice();
        // A null list is kept apart from an empty one only for the error log below; both lead into
        // the fallback chain.
        if (connectedDevices == null) {
            a2dpDevices = null;
        } else {
            for (BluetoothDevice bluetoothDevice : connectedDevices) {
                // Devices that addValidDevice maps to null are left out of the list.
                AudioDevice a2dpDevice = sharedHelper.addValidDevice(bluetoothDevice, 8);
                if (a2dpDevice != null) {
                    a2dpDevices.add(a2dpDevice);
                }
            }
        }
        if (a2dpDevices == null) {
            Log.e("AudioDeviceDetect:a2dpDevices is null");
        }
        // Fallback chain when no A2DP device qualifies: type 11/22/3 outputs, then virtual
        // devices, then LE Audio, then hearing aids. The first non-empty source leads to true.
        if (a2dpDevices == null || a2dpDevices.isEmpty()) {
            Log.i("AudioDeviceDetect:no A2dp devices");
            AudioDeviceInfo[] outputDevices = audioManager.getDevices(2);
            AudioDevice audioDevice = null;
            int length = outputDevices.length;
            for (int i = 0; i < length; i++) {
                AudioDeviceInfo audioDeviceInfo = outputDevices[i];
                int type = audioDeviceInfo.getType();
                String address = audioDeviceInfo.getAddress();
                // Example: with no A2DP device and a type 22 output whose address is non-null,
                // audioDevice is set and the method returns true at the end of this branch.
                if (type == 11 || type == 22 || type == 3) {
                    if (address == null) {
                        break;
                    }
                    String productName = audioDeviceInfo.getProductName().toString();
                    audioDevice = new AudioDevice(type + address, productName, audioDeviceInfo.getType(), "-1");
                    Log.e("AudioManagerApi:TypeC device exist: " + productName.substring((int) (productName.length() * 0.6d)));
                }
            }
            if (audioDevice != null) {
                Log.i("AudioDeviceDetect:a2dp device is empty but typeC device exist");
            } else {
                LinkedList<AudioDevice> virtualDevices = new LinkedList<>();
                for (BluetoothDevice bluetoothDevice : sharedHelper.getProfileManager().getVirtualConnectedDevice()) {
                    AudioDevice virtualDevice = sharedHelper.addValidDevice(bluetoothDevice, 99);
                    if (virtualDevice != null) {
                        virtualDevices.add(virtualDevice);
                    }
                }
                if (!virtualDevices.isEmpty()) {
                    Log.i("AudioDeviceDetect:should notify virtual device now");
                } else {
                    LinkedList<AudioDevice> leAudioDevices = new LinkedList<>();
                    for (BluetoothDevice bluetoothDevice : sharedHelper.getProfileManager().getConnectedLeAudioDevice()) {
                        AudioDevice leAudioDevice = sharedHelper.addValidDevice(bluetoothDevice, 26);
                        if (leAudioDevice != null) {
                            leAudioDevices.add(leAudioDevice);
                        }
                    }
                    if (!leAudioDevices.isEmpty()) {
                        Log.i("AudioDeviceDetect:should notify LeAudio device now");
                    } else {
                        // hearingAidDevices stays null when the profile manager returns null, and
                        // that case returns false just like an empty list.
                        List<AudioDevice> hearingAidDevices = null;
                        LinkedList<AudioDevice> hearingAidList = new LinkedList<>();
                        List<BluetoothDevice> connectedHearingAidDevices = sharedHelper.getProfileManager().getConnectedHearingAidDevice();
                        if (connectedHearingAidDevices != null) {
                            for (BluetoothDevice bluetoothDevice : connectedHearingAidDevices) {
                                AudioDevice hearingAidAudioDevice = sharedHelper.addValidDevice(bluetoothDevice, 23);
                                if (hearingAidAudioDevice != null) {
                                    hearingAidList.add(hearingAidAudioDevice);
                                }
                            }
                            hearingAidDevices = hearingAidList;
                        }
                        if (hearingAidDevices == null || hearingAidDevices.isEmpty()) {
                            return false;
                        }
                        Log.i("AudioDeviceDetect:should notify hearingAid device now");
                    }
                }
            }
            // Reached for a type 11/22/3 output, a virtual device, an LE Audio device or a hearing
            // aid; each of these branches only logs before getting here.
            return true;
        }
        // At least one connected A2DP device passed addValidDevice.
        return true;
    }

    /**
     * When sharedHelper.getCurrentDevice() is null, this posts task 1 to the worker after 500 ms and returns
     * false so shouldNotify stops.
     */
    public final boolean checkCurrentDevice() {
        // A non-null current device lets shouldNotify go on to its A2DP and fallback checks.
        if (sharedHelper.getCurrentDevice() != null) {
            return true;
        }
        workHandler.postDelayed(new AudioDetectTask(this, 1), 500L);
        Log.e("AudioDeviceDetect:current device is null, need cancel notification");
        forceCancelNotification();
        return false;
    }

    /**
     * Posts task 2 to the worker thread with no delay, behind any tasks already queued there.
     */
    public final void postCheck() {
        workHandler.post(new AudioDetectTask(this, 2));
    }

    /**
     * Task 0 goes to the main looper and task 2 to the worker, so they run on different threads
     * with no ordering between them.
     */
    public final void notifyDeviceChanged() {
        mainHandler.post(new AudioDetectTask(this, 0));
        postCheck();
    }
}
