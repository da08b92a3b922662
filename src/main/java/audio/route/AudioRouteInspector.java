/*
 * Inspects where the device currently sends audio. Class initialisation fetches the system
 * AudioManager and registers a DeviceChangeCallback on it. When Bluetooth A2DP or SCO is on, it
 * then queries or logs the available routes and output devices. findCurrentDevice, which the
 * callback runs whenever devices are added, returns null when output stays on the phone and
 * otherwise defers to the device manager companion.
 */
package audio.route;

import android.app.Application;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaRouter;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import kotlin.jvm.internal.Intrinsics;

public abstract class AudioRouteInspector {
    /**
     * Set once in the static initialiser and shared by every later call, including calls made from
     * the registered callback.
     */
    public static final AudioManager audioManager;

    static {
        Object systemService = Utils.getApp().getSystemService(AudioManager.class);
        Intrinsics.checkNotNullExpressionValue(systemService, "getSystemService(...)");
        AudioManager audioManager2 = (AudioManager) systemService;
        audioManager = audioManager2;
        // A null handler means callbacks arrive on the main looper's thread.
        audioManager2.registerAudioDeviceCallback(new DeviceChangeCallback(), null);
        audioManager2.isSpeakerphoneOn();
        audioManager2.isWiredHeadsetOn();
        boolean bluetoothA2dpOn = audioManager2.isBluetoothA2dpOn();
        boolean bluetoothScoOn = audioManager2.isBluetoothScoOn();
        // With Bluetooth audio active, log the available routes and output devices
        if (bluetoothA2dpOn || bluetoothScoOn) {
            // getCommunicationDevice exists only from API 31, so older releases instead list
            // MediaRouter routes and output devices.
            if (Build.VERSION.SDK_INT >= 31) {
                CommDeviceHelper.queryCommunicationDevice(audioManager2);
            } else {
                Object systemService2 = Utils.getApp().getSystemService(MediaRouter.class);
                Intrinsics.checkNotNullExpressionValue(systemService2, "getSystemService(...)");
                MediaRouter mediaRouter = (MediaRouter) systemService2;
                int routeCount = mediaRouter.getRouteCount();
                for (int i = 0; i < routeCount; i++) {
                    MediaRouter.RouteInfo routeAt = mediaRouter.getRouteAt(i);
                    Log.e("InputOutputSource", "路由名称:" + routeAt + "  " + routeAt.getDescription() + "   " + routeAt.getName());
                }
                // Flag 2 is AudioManager.GET_DEVICES_OUTPUTS, so only output devices are listed.
                AudioDeviceInfo[] devices = audioManager2.getDevices(2);
                Intrinsics.checkNotNull(devices);
                for (AudioDeviceInfo audioDeviceInfo : devices) {
                    Log.e("InputOutputSource", "1设备名称:" + ((Object) audioDeviceInfo.getProductName()) + " / " + audioDeviceInfo.getType() + " / " + audioDeviceInfo.isSink() + " / " + audioDeviceInfo.isSource() + "  / " + audioDeviceInfo.getAddress());
                }
            }
        }
    }

    public static AudioDeviceInfo findCurrentDevice() {
        AudioManager manager = audioManager;
        // Three checks run in order: speakerphone on, no Bluetooth route, and no audio output
        // feature. Each one means the phone itself plays the audio, and each returns null.
        if (manager.isSpeakerphoneOn()) {
            Log.e("DbAudioManager", "findCurrent:1 手机");
            return null;
        }
        boolean bluetoothA2dpOn = manager.isBluetoothA2dpOn();
        boolean bluetoothScoOn = manager.isBluetoothScoOn();
        if (!bluetoothA2dpOn && !bluetoothScoOn) {
            Log.e("DbAudioManager", "findCurrent:2 手机");
            return null;
        }
        if (!Utils.getApp().getPackageManager().hasSystemFeature("android.hardware.audio.output")) {
            Log.e("DbAudioManager", "findCurrent:3 手机");
            return null;
        }
        // Reached only when Bluetooth A2DP or SCO is on and the audio output feature is present.
        audiodevice.AudioVideoDeviceManagerV2ImplCompanion audioVideoDeviceManagerV2ImplCompanion = audiodevice.AudioVideoDeviceManagerV2ImplCompanion.INSTANCE;
        Application appUtils = Utils.getApp();
        Intrinsics.checkNotNullExpressionValue(appUtils, "getApp(...)");
        return audioVideoDeviceManagerV2ImplCompanion.getCurrentDevice(appUtils);
    }
}
