/*
 * Upload outcome that carries the exception which ended the upload. Equality and hashing delegate
 * to that exception object, so two failures compare equal only when their errors are equal by
 * Exception.equals, which for most exceptions means the same instance.
 */
package app.upload;

/**
 * 上传失败
 */
public final class UploadFailed extends UploadResult {

    public final Exception error;

    public UploadFailed(Exception error) {
        super();
        this.error = error;
    }

    @Override
    public final String toString() {
        return "UploadFailed(error=" + this.error + ")";
    }

    @Override
    public final int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UploadFailed)) return false;
        UploadFailed that = (UploadFailed) other;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.error, that.error);
    }
}
