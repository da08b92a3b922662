/*
 * An ExceptionPage carrying a required description, with equality, hash and text form taken from
 * that string alone.
 */
package app.loadstate;

public final class NoPermissionCallback extends ExceptionPage {
    public final String description;

    public NoPermissionCallback(String str) {
        // A null description throws here, so hashCode can call description.hashCode() without a
        // null check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "description");
        this.description = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NoPermissionCallback) || !kotlin.jvm.internal.Intrinsics.areEqual(this.description, ((NoPermissionCallback) obj).description)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.description.hashCode();
    }

    @Override
    public final String toString() {
        return unnamed.StringHelper.appendStringChar(new StringBuilder("NoPermissionCallback(description="), this.description, ')');
    }
}
