/*
 * Upload outcome reporting progress as a float. The float is stored as given, with no range check.
 */
package app.upload;

/**
 * 上传中
 */
public final class Uploading extends UploadResult {

    public final float progress;

    public Uploading(float progress) {
        super();
        this.progress = progress;
    }

    @Override
    public final String toString() {
        return "Uploading(progress=" + this.progress + ")";
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.progress);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Uploading)) return false;
        Uploading that = (Uploading) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // Float.hashCode, so equal objects always hash alike.
        return Float.compare(this.progress, that.progress) == 0;
    }
}
