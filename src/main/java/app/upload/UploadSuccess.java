package app.upload;

/**
 * 上传成功
 */
public final class UploadSuccess extends UploadResult {

    public final String objectKey;

    public final String fileName;

    public UploadSuccess(String objectKey, String fileName) {
        io.reactivex.disposables.c.j(objectKey, "objectKey");
        io.reactivex.disposables.c.j(fileName, "fileName");
        super();
        this.objectKey = objectKey;
        this.fileName = fileName;
    }

    @Override
    public final String toString() {
        return "UploadSuccess(objectKey=" + this.objectKey + ", fileName=" + this.fileName + ")";
    }

    @Override
    public final int hashCode() {
        // Both fields are combined in order as key times 31 plus name. For example, key "a" (97)
        // and name "b" (98) give 97*31+98 = 3105.
        int hash = this.objectKey.hashCode();
        return hash * 31 + this.fileName.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UploadSuccess)) return false;
        UploadSuccess that = (UploadSuccess) other;
        if (!io.reactivex.disposables.c.d(this.objectKey, that.objectKey)) return false;
        return io.reactivex.disposables.c.d(this.fileName, that.fileName);
    }

}
