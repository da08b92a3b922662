/*
 * Upload outcome holding the object key and the file name of a finished upload. The constructor
 * rejects null for either value, so the two fields are always non-null. Equality compares both
 * strings, and the hash combines them, e.g. key hash 5 and name hash 7 give 5*31+7 = 162.
 */
package app.upload;

/**
 * 上传成功
 */
public final class UploadSuccess extends UploadResult {

    public final String objectKey;

    public final String fileName;

    public UploadSuccess(String objectKey, String fileName) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(objectKey, "objectKey");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileName, "fileName");
        this.objectKey = objectKey;
        this.fileName = fileName;
    }

    @Override
    public final String toString() {
        return "UploadSuccess(objectKey=" + this.objectKey + ", fileName=" + this.fileName + ")";
    }

    @Override
    public final int hashCode() {
        int hash = this.objectKey.hashCode();
        return hash * 31 + this.fileName.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UploadSuccess)) return false;
        UploadSuccess that = (UploadSuccess) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.objectKey, that.objectKey)) return false;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.fileName, that.fileName);
    }

}
