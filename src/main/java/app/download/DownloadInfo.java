/*
 * Holds one download's id, URL, target name and path, plus the task it belongs to. Equality and
 * hashing use the id alone, so two infos with one id but different URLs or paths count as the same
 * entry in sets and maps.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadInfo {
    public final String id;
    public String saveName;
    public String savePath;
    public DownloadTask task;

    public final String url;

    public DownloadInfo(String id, String url, String saveName, String savePath) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(saveName, "saveName");
        Intrinsics.checkNotNullParameter(savePath, "savePath");
        this.url = url;
        this.saveName = saveName;
        this.savePath = savePath;
        this.id = id;
    }

    /**
     * Null and non-DownloadInfo objects compare unequal; otherwise only the ids are compared.
     */
    public final boolean equalsById(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return obj instanceof DownloadInfo ? Intrinsics.areEqual(this.id, ((DownloadInfo) obj).id) : false;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return this.equalsById(obj);
    }

    @Override
    public final int hashCode() {
        return this.id.hashCode();
    }
}
