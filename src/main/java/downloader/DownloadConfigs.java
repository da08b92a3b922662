package downloader;

public final class DownloadConfigs {
    private DownloadConfigs() {
    }

    /** A config that runs at most maxParallel downloads at once. */
    public static DownloadConfig create(int maxParallel) {
        return new DownloadConfig(maxParallel, DownloadConfig.DEFAULT.headers);
    }
}
