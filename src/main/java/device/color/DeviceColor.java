/*
 * Holds one device colour variant as a value whose fields are all final: two string keys, the
 * animation folder, a light-appearance flag, and fourteen resource ids for icons, wallpaper and
 * name. Equality and hashing are by value over all eighteen fields, so two instances built from
 * the same arguments behave as one key in maps and sets. toString lists every field for logs.
 */
package device.color;


import com.galtavo.transaient.proider.net.HashCombiner;

import kotlin.jvm.internal.Intrinsics;

import unnamed.StringHelper;

/**
 * 颜色.
 */
public final class DeviceColor {
    /** 颜色的key */
    public final String key;
    /** 配色方案的key */
    public final String colorSchemeKey;
    /** pag动画地址 */
    public final String pagFolder;
    /** 是否是浅色颜色 */
    public final boolean isLightAppearance;
    /** 耳机左耳icon资源id */
    public final int earLeftIconResId;
    /** 耳机右耳icon资源id */
    public final int earRightIconResId;
    /** 设备无壁纸icon资源id */
    public final int deviceNoWallpaperIconResId;
    /** 设备默认icon资源id */
    public final int deviceDefaultIconResId;
    /** 默认壁纸的资源id */
    public final int defaultWallpaperResId;
    /** 耳机在主页上显示的icon(连上时) */
    public final int earphoneMainConnectDrawableResId;
    /** 耳机在主页上显示的icon(断开时) */
    public final int earphoneMainDisconnectDrawableResId;
    /** 充电仓在主页上显示的icon(连上时) */
    public final int cabMainConnectDrawableResId;
    /** 充电仓在主页上显示的icon(断开时) */
    public final int cabMainDisconnectDrawableResId;
    /** 耳机状态icon(连上时) */
    public final int earphoneStateConnectDrawableResId;
    /** 耳机状态icon(断开时) */
    public final int earphoneStateDisconnectDrawableResId;
    /** 充电仓状态icon(连上时) */
    public final int cabStateConnectDrawableResId;
    /** 充电仓状态icon(断开时) */
    public final int cabStateDisconnectDrawableResId;
    /** 名称资源id */
    public final int nameResId;

    /**
     * The constructor stores its arguments unchecked and accepts null strings, but key must not be
     * null because hashCode calls key.hashCode() directly.
     */
    public DeviceColor(
            String key,
            String colorSchemeKey,
            String pagFolder,
            boolean isLightAppearance,
            int earLeftIconResId,
            int earRightIconResId,
            int deviceNoWallpaperIconResId,
            int deviceDefaultIconResId,
            int defaultWallpaperResId,
            int earphoneMainConnectDrawableResId,
            int earphoneMainDisconnectDrawableResId,
            int cabMainConnectDrawableResId,
            int cabMainDisconnectDrawableResId,
            int earphoneStateConnectDrawableResId,
            int earphoneStateDisconnectDrawableResId,
            int cabStateConnectDrawableResId,
            int cabStateDisconnectDrawableResId,
            int nameResId
    ) {
        // A new field must also be added to equals, hashCode and toString, or equal values could
        // hash or print differently.
        this.key = key;
        this.colorSchemeKey = colorSchemeKey;
        this.pagFolder = pagFolder;
        this.isLightAppearance = isLightAppearance;
        this.earLeftIconResId = earLeftIconResId;
        this.earRightIconResId = earRightIconResId;
        this.deviceNoWallpaperIconResId = deviceNoWallpaperIconResId;
        this.deviceDefaultIconResId = deviceDefaultIconResId;
        this.defaultWallpaperResId = defaultWallpaperResId;
        this.earphoneMainConnectDrawableResId = earphoneMainConnectDrawableResId;
        this.earphoneMainDisconnectDrawableResId = earphoneMainDisconnectDrawableResId;
        this.cabMainConnectDrawableResId = cabMainConnectDrawableResId;
        this.cabMainDisconnectDrawableResId = cabMainDisconnectDrawableResId;
        this.earphoneStateConnectDrawableResId = earphoneStateConnectDrawableResId;
        this.earphoneStateDisconnectDrawableResId = earphoneStateDisconnectDrawableResId;
        this.cabStateConnectDrawableResId = cabStateConnectDrawableResId;
        this.cabStateDisconnectDrawableResId = cabStateDisconnectDrawableResId;
        this.nameResId = nameResId;
    }

    /**
     * Fields are compared in declaration order and the first mismatch returns false; the identity
     * check comes first, then the strings.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // DeviceColor is final, so this instanceof test keeps equals symmetric: only another
        // DeviceColor can be equal, and null fails here.
        if (!(o instanceof DeviceColor)) {
            return false;
        }
        DeviceColor other = (DeviceColor) o;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so null string
        // fields compare without throwing.
        if (!Intrinsics.areEqual(key, other.key)) {
            return false;
        }
        if (!Intrinsics.areEqual(colorSchemeKey, other.colorSchemeKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(pagFolder, other.pagFolder)) {
            return false;
        }
        // The boolean and all resource ids are primitives and compare with ==.
        if (isLightAppearance != other.isLightAppearance) {
            return false;
        }
        if (earLeftIconResId != other.earLeftIconResId) {
            return false;
        }
        if (earRightIconResId != other.earRightIconResId) {
            return false;
        }
        if (deviceNoWallpaperIconResId != other.deviceNoWallpaperIconResId) {
            return false;
        }
        if (deviceDefaultIconResId != other.deviceDefaultIconResId) {
            return false;
        }
        if (defaultWallpaperResId != other.defaultWallpaperResId) {
            return false;
        }
        if (earphoneMainConnectDrawableResId != other.earphoneMainConnectDrawableResId) {
            return false;
        }
        if (earphoneMainDisconnectDrawableResId != other.earphoneMainDisconnectDrawableResId) {
            return false;
        }
        if (cabMainConnectDrawableResId != other.cabMainConnectDrawableResId) {
            return false;
        }
        if (cabMainDisconnectDrawableResId != other.cabMainDisconnectDrawableResId) {
            return false;
        }
        if (earphoneStateConnectDrawableResId != other.earphoneStateConnectDrawableResId) {
            return false;
        }
        if (earphoneStateDisconnectDrawableResId != other.earphoneStateDisconnectDrawableResId) {
            return false;
        }
        if (cabStateConnectDrawableResId != other.cabStateConnectDrawableResId) {
            return false;
        }
        if (cabStateDisconnectDrawableResId != other.cabStateDisconnectDrawableResId) {
            return false;
        }
        // nameResId is the last of the eighteen fields, so reaching this line means every earlier
        // field matched.
        return nameResId == other.nameResId;
    }

    @Override
    public final int hashCode() {
        // The hash starts from key times 31; for example, a key of "a", whose hashCode is 97,
        // starts the result at 3007.
        int result = key.hashCode() * 31;
        // Each later field is folded in through HashCombiner.combine with the running result and
        // the multiplier 31, in the same order that equals compares them.
        result = HashCombiner.combine(colorSchemeKey, result, 31);
        result = HashCombiner.combine(pagFolder, result, 31);
        // The flag goes through combineBoolean, the boolean form of the same folding step.
        result = HashCombiner.combineBoolean(isLightAppearance, result, 31);
        result = HashCombiner.combine(earLeftIconResId, result, 31);
        result = HashCombiner.combine(earRightIconResId, result, 31);
        result = HashCombiner.combine(deviceNoWallpaperIconResId, result, 31);
        result = HashCombiner.combine(deviceDefaultIconResId, result, 31);
        result = HashCombiner.combine(defaultWallpaperResId, result, 31);
        result = HashCombiner.combine(earphoneMainConnectDrawableResId, result, 31);
        result = HashCombiner.combine(earphoneMainDisconnectDrawableResId, result, 31);
        result = HashCombiner.combine(cabMainConnectDrawableResId, result, 31);
        result = HashCombiner.combine(cabMainDisconnectDrawableResId, result, 31);
        result = HashCombiner.combine(earphoneStateConnectDrawableResId, result, 31);
        result = HashCombiner.combine(earphoneStateDisconnectDrawableResId, result, 31);
        result = HashCombiner.combine(cabStateConnectDrawableResId, result, 31);
        result = HashCombiner.combine(cabStateDisconnectDrawableResId, result, 31);
        // Integer.hashCode(nameResId) is nameResId itself, so the last field is added without a
        // multiplier; with nameResId 5 and a running result of 100, the hash is 105.
        return Integer.hashCode(nameResId) + result;
    }

    @Override
    public final String toString() {
        // The text lists every field in declaration order, with nameResId printed under the label
        // name; StringHelper.appendIntChar receives the builder, nameResId and ')' to finish it.
        return StringHelper.appendIntChar(new StringBuilder("DeviceColor(key=").append(key).append(", colorSchemeKey=")
                .append(colorSchemeKey).append(", pagFolder=").append(pagFolder).append(", isLightAppearance=")
                .append(isLightAppearance).append(", earLeftIconResId=").append(earLeftIconResId)
                .append(", earRightIconResId=").append(earRightIconResId).append(", deviceNoWallpaperIconResId=")
                .append(deviceNoWallpaperIconResId).append(", deviceDefaultIconResId=").append(deviceDefaultIconResId)
                .append(", defaultWallpaperResId=").append(defaultWallpaperResId)
                .append(", earphoneMainConnectDrawableResId=").append(earphoneMainConnectDrawableResId)
                .append(", earphoneMainDisconnectDrawableResId=").append(earphoneMainDisconnectDrawableResId)
                .append(", cabMainConnectDrawableResId=").append(cabMainConnectDrawableResId)
                .append(", cabMainDisconnectDrawableResId=").append(cabMainDisconnectDrawableResId)
                .append(", earphoneStateConnectDrawableResId=").append(earphoneStateConnectDrawableResId)
                .append(", earphoneStateDisconnectDrawableResId=").append(earphoneStateDisconnectDrawableResId)
                .append(", cabStateConnectDrawableResId=").append(cabStateConnectDrawableResId)
                .append(", cabStateDisconnectDrawableResId=").append(cabStateDisconnectDrawableResId)
                .append(", name="), nameResId, ')');
    }
}
