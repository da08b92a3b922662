/*
 * Failed upload result holding the error; two failures are equal when their errors are equal.
 */
package app.note.upload;

import kotlin.jvm.internal.Intrinsics;

public final class UploadFailed extends UploadResult {
    public final Throwable error;

    public UploadFailed(Exception exc) {
        super();
        // Accepts an Exception, stored as a Throwable; null throws.
        Intrinsics.checkNotNullParameter(exc, "error");
        this.error = exc;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UploadFailed)) {
            return false;
        }
        UploadFailed uploadFailed = (UploadFailed) obj;
        return Intrinsics.areEqual(this.error, uploadFailed.error);
    }

    @Override
    public final int hashCode() {
        // Uses the error's own hash, so it agrees with equals.
        return this.error.hashCode();
    }

    @Override
    public final String toString() {
        return "Failed(error=" + this.error + ")";
    }
}
