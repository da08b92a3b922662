package downloader;

import java.io.File;

import app.download.DownloadInfo;
import retrofit2.Response;

/** Asked before a download writes its file whether the storage can take the response. */
public interface DownloadValidator {
    boolean hasEnoughSpace(File fileDelegate, DownloadInfo param, Response resp);
}
