/*
 * Immutable value describing one BLE connection request, with a role, a non-null mac address, an
 * integer type and a non-null from tag; equals, hashCode and toString cover all four fields.
 */
package app.ble;

import unnamed.StringHelper;

/**
 * 蓝牙连接请求
 */
public final class BleConnectRequest {
    public final LinkPolicyCause role;

    public final String mac;

    public final int type;

    public final String from;

    public BleConnectRequest(LinkPolicyCause role, String mac, int type, String from) {
        // mac and from are checked up front, so hashCode can call from.hashCode directly; role is
        // not checked and may be null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mac, "mac");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(from, "from");
        this.role = role;
        this.mac = mac;
        this.type = type;
        this.from = from;
    }



    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BleConnectRequest)) {
            return false;
        }
        BleConnectRequest that = (BleConnectRequest) other;
        // Two requests are equal only when role, mac, type and from all match; role is compared
        // with ==.
        return this.role == that.role &&
                kotlin.jvm.internal.Intrinsics.areEqual(this.mac, that.mac) &&
                this.type == that.type &&
                kotlin.jvm.internal.Intrinsics.areEqual(this.from, that.from);
    }

    @Override
    public int hashCode() {
        // The hash folds the fields in declaration order with multiplier 31; a null role
        // contributes 0 through Objects.hashCode.
        int result = java.util.Objects.hashCode(role) * 31;
        result = ((result) + java.util.Objects.hashCode(mac)) * 31;
        result = ((result) + Integer.hashCode(type)) * 31;
        return from.hashCode() + result;
    }

    @Override
    public String toString() {
        return StringHelper.appendStringChar(new StringBuilder("BleConnectRequest(role=").append(this.role)
                .append(", mac=").append(this.mac)
                .append(", type=").append(this.type)
                .append(", from="), this.from, ')');
    }
}
