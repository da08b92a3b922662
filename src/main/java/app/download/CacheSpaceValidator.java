/*
 * Decides whether a download may go ahead by comparing the free space reported for the configured
 * directory with the response's content length. The constructor fixes the directory, and
 * hasEnoughSpace reads total space at index 0 and free space at index 1 of the array from
 * DownUtils.getCacheSpace. A zero reading or a thrown exception lets the download proceed.
 */
package app.download;

import com.galtavo.transaient.ext.Log;

import downloader.DownloadValidator;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import retrofit2.Response;

public final class CacheSpaceValidator implements DownloadValidator {
    public final String path;

    public CacheSpaceValidator(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
    }

    @Override
    public final boolean hasEnoughSpace(File fileDelegate, DownloadInfo param, Response resp) {
        String targetPath = this.path;
        Intrinsics.checkNotNullParameter(param, "param");
        Intrinsics.checkNotNullParameter(resp, "resp");
        // A missing body gives -1, and OkHttp also reports -1 for an unknown length; -1 asks for
        // at least -2, which any non-negative free count passes.
        long contentLength = resp.raw().body() != null ? resp.raw().body().contentLength() : -1L;
        boolean result;

        try {
            long[] stats = com.galtavo.transaient.funs.down.utils.DownUtils.getCacheSpace(targetPath);
            long freeSpace = stats[1];
            long totalSpace = stats[0];

            if (freeSpace == 0L || totalSpace == 0L) {
                System.out.println("Error occurred while calculating cache space: ");
                return true;
            }

            // Require at least twice the content length to be free.
            Log.e("LauncherFileValidator", freeSpace + "  " + totalSpace + "   path=" + targetPath + "   contentLength=" + contentLength);
            // Example: contentLength 300 needs freeSpace of at least 600, so 500 yields false.
            result = freeSpace >= contentLength * 2;
        } catch (Exception e) {
            System.out.println("Error occurred while calculating cache space: " + e.getMessage());
            result = true;
        }

        return result;
    }

}
