/*
 * Raised by startDownload when offline; handleError maps it to the network toast.
 */
package app.download;

public final class NoNetworkException extends DownloadException {
    public NoNetworkException(String msg) {
        super(msg);
    }
}
