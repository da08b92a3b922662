/*
 * Immutable value holding the four texts of a permission dialog: an application title, an
 * activation title, an activation tip and a refusal tip. Equality, hashing and toString use all
 * four fields in declaration order, so two instances with the same texts compare equal and can
 * stand in for each other as map keys.
 */
package app.permission;

/** 权限弹窗的标题与提示文案 */
public final class PermissionResult {

    public final String applicationTitle;
    public final String activateTitle;
    public final String activateTip;
    public final String refuseTip;

    public PermissionResult(
            String applicationTitle,
            String activateTitle,
            String activateTip,
            String refuseTip) {
        // Every argument is checked before assignment, and a null fails with the parameter's name,
        // which lets hashCode call each field's hashCode without null guards.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(applicationTitle, "applicationTitle");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activateTitle, "activateTitle");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activateTip, "activateTip");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(refuseTip, "refuseTip");
        this.applicationTitle = applicationTitle;
        this.activateTitle = activateTitle;
        this.activateTip = activateTip;
        this.refuseTip = refuseTip;
    }

    @Override
    public final String toString() {
        return "PermissionResult(applicationTitle="
                + this.applicationTitle
                + ", activateTitle="
                + this.activateTitle
                + ", activateTip="
                + this.activateTip
                + ", refuseTip="
                + this.refuseTip
                + ")";
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chain, e.g. field hashes 1, 2, 3, 4 give
        // ((1*31+2)*31+3)*31+4 = 31810, and larger values wrap silently on int overflow.
        int result = this.applicationTitle.hashCode();
        result = 31 * result + this.activateTitle.hashCode();
        result = 31 * result + this.activateTip.hashCode();
        result = 31 * result + this.refuseTip.hashCode();
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PermissionResult)) return false;
        PermissionResult that = (PermissionResult) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.applicationTitle, that.applicationTitle)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.activateTitle, that.activateTitle)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.activateTip, that.activateTip)) return false;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.refuseTip, that.refuseTip);
    }
}
