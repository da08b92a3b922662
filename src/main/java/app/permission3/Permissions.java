/*
 * Hands out one IPermission object per Android permission name from a static HashMap. Each
 * accessor looks its name up and returns the stored object on a hit. On a miss it builds a new
 * object, stores it and returns it. Callers get the same instance on repeated calls as long as the
 * stored key matches the key that was looked up. The map fills lazily, so it holds entries only
 * for permissions that were asked for.
 */
package app.permission3;

import com.hjq.permissions.permission.base.IPermission;
import com.hjq.permissions.permission.dangerous.BluetoothConnectPermission;
import com.hjq.permissions.permission.dangerous.BluetoothScanPermission;
import com.hjq.permissions.permission.dangerous.BodySensorsPermission;
import com.hjq.permissions.permission.dangerous.ReadExternalStoragePermission;
import com.hjq.permissions.permission.dangerous.ReadMediaAudioPermission;
import com.hjq.permissions.permission.dangerous.ReadMediaImagesPermission;
import com.hjq.permissions.permission.dangerous.ReadMediaVideoPermission;
import com.hjq.permissions.permission.dangerous.StandardDangerousPermission;
import com.hjq.permissions.permission.special.ManageExternalStoragePermission;
import com.hjq.permissions.permission.special.NotificationServicePermission;

import java.util.HashMap;

public abstract class Permissions {
    /**
     * A capacity of 151 rounds up to a table of 256 buckets with a resize threshold of 192, so the
     * twelve names used here never cause a resize.
     */
    public static final HashMap<String, IPermission> cache = new HashMap<>(151);

    /**
     * Body sensors permission: the first call creates it and every later call returns that same
     * object.
     */
    public static IPermission bodySensors() {
        HashMap<String, IPermission> permission_map = cache;
        IPermission permission = permission_map.get("android.permission.BODY_SENSORS");
        // Only newly built, non-null objects are stored, so null here means there is no entry
        // under that name yet.
        if (permission != null) {
            return permission;
        }
        // The put happens right after creation, so the next call for this name returns p rather
        // than building a new object.
        BodySensorsPermission p = new BodySensorsPermission();
        permission_map.put("android.permission.BODY_SENSORS", p);
        return p;
    }

    /**
     * Coarse and fine location share the location_group group and the number 23, but they are two
     * separate cache entries.
     */
    public static IPermission coarseLocation() {
        HashMap<String, IPermission> permission_map = cache;
        IPermission permission = permission_map.get("android.permission.ACCESS_COARSE_LOCATION");
        if (permission != null) {
            return permission;
        }
        StandardDangerousPermission p = new StandardDangerousPermission("android.permission.ACCESS_COARSE_LOCATION", "location_group", 23);
        // The lookup above uses the literal name, but the store uses p.getPermissionName(). Later calls hit the
        // cache only if both are the same string. Otherwise every call builds a new instance.
        permission_map.put(p.getPermissionName(), p);
        return p;
    }

    public static IPermission fineLocation() {
        HashMap<String, IPermission> permission_map = cache;
        IPermission permission = permission_map.get("android.permission.ACCESS_FINE_LOCATION");
        if (permission != null) {
            return permission;
        }
        StandardDangerousPermission p = new StandardDangerousPermission("android.permission.ACCESS_FINE_LOCATION", "location_group", 23);
        // The same rule holds here: p.getPermissionName() must equal the literal used for the lookup, or the cache
        // never hits.
        permission_map.put(p.getPermissionName(), p);
        return p;
    }

    /**
     * Read external storage has its own class and is stored under the literal name, without asking
     * the object for its name.
     */
    public static IPermission readExternalStorage() {
        HashMap<String, IPermission> permission_map = cache;
        IPermission permission = permission_map.get("android.permission.READ_EXTERNAL_STORAGE");
        if (permission != null) {
            return permission;
        }
        ReadExternalStoragePermission p = new ReadExternalStoragePermission();
        permission_map.put("android.permission.READ_EXTERNAL_STORAGE", p);
        return p;
    }

    /**
     * Audio, images and video follow the same pattern, each with its own permission class and key.
     */
    public static IPermission readMediaAudio() {
        HashMap<String, IPermission> permission_map = cache;
        IPermission permission = permission_map.get("android.permission.READ_MEDIA_AUDIO");
        if (permission != null) {
            return permission;
        }
        ReadMediaAudioPermission p = new ReadMediaAudioPermission();
        permission_map.put("android.permission.READ_MEDIA_AUDIO", p);
        return p;
    }

    public static IPermission readMediaImages() {
        HashMap<String, IPermission> permission_map = cache;
        IPermission permission = permission_map.get("android.permission.READ_MEDIA_IMAGES");
        if (permission != null) {
            return permission;
        }
        ReadMediaImagesPermission p = new ReadMediaImagesPermission();
        permission_map.put("android.permission.READ_MEDIA_IMAGES", p);
        return p;
    }

    public static IPermission readMediaVideo() {
        HashMap<String, IPermission> permission_map = cache;
        IPermission permission = permission_map.get("android.permission.READ_MEDIA_VIDEO");
        if (permission != null) {
            return permission;
        }
        ReadMediaVideoPermission p = new ReadMediaVideoPermission();
        permission_map.put("android.permission.READ_MEDIA_VIDEO", p);
        return p;
    }

    /**
     * Phone state is the third accessor built from StandardDangerousPermission, here with
     * phone_group and 23.
     */
    public static IPermission readPhoneState() {
        HashMap<String, IPermission> permission_map = cache;
        IPermission permission = permission_map.get("android.permission.READ_PHONE_STATE");
        if (permission != null) {
            return permission;
        }
        StandardDangerousPermission p = new StandardDangerousPermission("android.permission.READ_PHONE_STATE", "phone_group", 23);
        // The same rule holds here: p.getPermissionName() must equal the literal used for the lookup, or the cache
        // never hits.
        permission_map.put(p.getPermissionName(), p);
        return p;
    }

    /**
     * Bluetooth connect and scan are separate entries with separate classes, so asking for one
     * does not create the other.
     */
    public static IPermission bluetoothConnect() {
        HashMap<String, IPermission> permission_map = cache;
        IPermission permission = permission_map.get("android.permission.BLUETOOTH_CONNECT");
        if (permission != null) {
            return permission;
        }
        BluetoothConnectPermission p = new BluetoothConnectPermission();
        permission_map.put("android.permission.BLUETOOTH_CONNECT", p);
        return p;
    }

    public static IPermission bluetoothScan() {
        HashMap<String, IPermission> permission_map = cache;
        IPermission permission = permission_map.get("android.permission.BLUETOOTH_SCAN");
        if (permission != null) {
            return permission;
        }
        BluetoothScanPermission p = new BluetoothScanPermission();
        permission_map.put("android.permission.BLUETOOTH_SCAN", p);
        return p;
    }

    /**
     * Manage external storage has its own key, separate from read external storage, so the two
     * never share an instance.
     */
    public static IPermission manageExternalStorage() {
        HashMap<String, IPermission> permission_map = cache;
        IPermission permission = permission_map.get("android.permission.MANAGE_EXTERNAL_STORAGE");
        if (permission != null) {
            return permission;
        }
        ManageExternalStoragePermission p = new ManageExternalStoragePermission();
        permission_map.put("android.permission.MANAGE_EXTERNAL_STORAGE", p);
        return p;
    }

    /**
     * The lookup and the store use the same literal, so this entry is found from the second call
     * on.
     */
    public static IPermission notificationService() {
        HashMap<String, IPermission> permission_map = cache;
        IPermission permission = permission_map.get("android.permission.NOTIFICATION_SERVICE");
        if (permission != null) {
            return permission;
        }
        // Built with a null argument; later calls return this same object.
        NotificationServicePermission p = new NotificationServicePermission(null);
        permission_map.put("android.permission.NOTIFICATION_SERVICE", p);
        return p;
    }
}
