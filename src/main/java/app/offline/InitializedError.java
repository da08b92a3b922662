/*
 * OfflineState carrying an error message and an optional cause, with value equality over both.
 */
package app.offline;

public final class InitializedError extends OfflineState {
    public final Throwable error;
    public final String message;

    public InitializedError(String message, Throwable th) {
        // message is required, and null throws at construction; the cause may be null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        this.error = th;
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InitializedError)) {
            return false;
        }
        InitializedError initializedError = (InitializedError) obj;
        Throwable th = this.error;
        Throwable th2 = initializedError.error;
        // Throwable does not override equals, so causes match only when they are the same
        // instance.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(th, th2)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.message, initializedError.message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Throwable th = this.error;
        // Example: with a null cause the hash is just message.hashCode(); otherwise it is the
        // cause's hash times 31 plus the message's hash.
        return this.message.hashCode() + ((th == null ? 0 : th.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "InitializedError(error=" + this.error + ", message=" + this.message + ")";
    }
}
