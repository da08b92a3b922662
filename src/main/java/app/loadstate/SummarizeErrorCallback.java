/*
 * An ExceptionPage carrying an optional message, with value equality and hashing based on msg.
 */
package app.loadstate;

public final class SummarizeErrorCallback extends ExceptionPage {
    public final String msg;

    public SummarizeErrorCallback(String str) {
        // Unlike DialogErrorCallback, msg is not checked here, so null is stored. Equality then
        // compares null-safely and hashCode returns 0.
        this.msg = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SummarizeErrorCallback) || !kotlin.jvm.internal.Intrinsics.areEqual(this.msg, ((SummarizeErrorCallback) obj).msg)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.msg;
        if (str == null) {
            return 0;
        }
        return str.hashCode();
    }

    @Override
    public final String toString() {
        return unnamed.StringHelper.appendStringChar(new StringBuilder("SummarizeErrorCallback(msg="), this.msg, ')');
    }
}
