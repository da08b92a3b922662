package storage;

/** The folder that DownloadManager.initDownloadDir chose; a download without its own folder is saved there. */
public final class DownloadPaths {
    public static String dir = "";

    private DownloadPaths() {
    }
}
