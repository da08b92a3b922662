package manifest;

import com.bumptech.glide.manager.r_2;

import java.util.ArrayList;
import java.util.List;

/**
 * What com.bumptech.glide.c.w reads from an AndroidManifest.xml: the package, the minimum SDK, the
 * permissions and queried packages, the application and its components. The lists start empty and
 * are filled in place.
 */
public final class ManifestInfo {
    public String packageName;
    public UsesSdk usesSdk;
    public final List<Permission> permissions = new ArrayList<>();
    public final List<String> queries = new ArrayList<>();
    public r_2 application;
    public final List<Object> activities = new ArrayList<>();
    public final List<Object> services = new ArrayList<>();
    public final List<Object> receivers = new ArrayList<>();
    /** The app, PAG SDK and device that the PAG version report sends (chat.note.PagReportRunnable). */
    public String appName;
    public String sdkVersion;
    public String lastSdkVersion;
    public String osVersion;
    public String deviceModel;
    public String gpuVersion;
    public String gpuVendor;

    public ManifestInfo(int flags) {
    }

    /** The uses-sdk element. */
    public static final class UsesSdk {
        public int minSdkVersion;
    }

    /** One uses-permission element. */
    public static final class Permission {
        public String name;
        public int maxSdkVersion;
        public int usesPermissionFlags;
    }
}
