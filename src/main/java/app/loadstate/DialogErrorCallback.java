/*
 * An ExceptionPage carrying a non-null message, with equality, hash and text form all derived from
 * msg alone.
 */
package app.loadstate;

public final class DialogErrorCallback extends ExceptionPage {
    public final String msg;

    public DialogErrorCallback(String str) {
        // A null msg throws here, which is what lets hashCode call msg.hashCode() without a guard.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "msg");
        this.msg = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DialogErrorCallback) || !kotlin.jvm.internal.Intrinsics.areEqual(this.msg, ((DialogErrorCallback) obj).msg)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.msg.hashCode();
    }

    @Override
    public final String toString() {
        return unnamed.StringHelper.appendStringChar(new StringBuilder("DialogErrorCallback(msg="), this.msg, ')');
    }
}
