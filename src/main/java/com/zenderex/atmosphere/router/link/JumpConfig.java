/*
 * Holds one jump target that Gson can fill from JSON or that can be rebuilt from a Parcel: a
 * LinkType code, a link string, a package name, free text and a minimum app version code. Link
 * handlers read it through LinkBuilder.jumpConfig. WithinTheApplicationLink compares versionCode
 * with the installed app version.
 */
package com.zenderex.atmosphere.router.link;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class JumpConfig implements Serializable {
    /**
     * Gson writes the key jump_type but also accepts jumpType when reading.
     */
    @SerializedName(value = "jump_type", alternate = "jumpType")
    private int jump_type;
    private String link;
    @SerializedName(value = "package", alternate = "packageName")
    private String packageName;
    private String info;
    @SerializedName("vcode")
    private int versionCode;
    /**
     * Transient, so neither Java serialization nor Gson carries these parameters; it stays null
     * until addParameter is first called.
     */
    private transient Map<String, Object> mParameter;

    public JumpConfig() {}

    /**
     * Reads four values in a fixed order (jump_type, link, packageName, info), so the Parcel must
     * have been written in that same order; versionCode stays 0 and mParameter stays null.
     */
    public JumpConfig(Parcel parcel) {
        this.jump_type = parcel.readInt();
        this.link = parcel.readString();
        this.packageName = parcel.readString();
        this.info = parcel.readString();

    }

    /**
     * Defaults the type to the generic in-app code KEY_JUMP_TYPE_LIN.
     */
    public JumpConfig(String link) {
        super();
        this.jump_type = LinkType.KEY_JUMP_TYPE_LIN;
        this.link = link;
    }

    /**
     * Creates the map on first use, and a repeated key replaces the earlier value.
     */
    public synchronized JumpConfig addParameter(String key, Object params) {
        if (mParameter == null) {
            mParameter = new HashMap<>();
        }
        mParameter.put(key, params);
        return this;
    }

    public String getInfo() {
        return info;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getLink() {
        return link;
    }

    public String getPackageName() {
        return packageName;
    }

    public Map<String, Object> getParameter() {
        return mParameter;
    }

    /**
     * Reads the same field as getJump_type.
     */
    public int getType() {
        return jump_type;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(int type) {
        this.jump_type = type;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        return "JumpConfig{" + "link='" + link + '\'' + ", jump_type=" + jump_type + '}';
    }
}
