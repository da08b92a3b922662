package downloader;

import app.download.DownloadException;

/** A download stopped because its DownloadValidator found too little free space. */
public final class InsufficientStorageException extends DownloadException {
    public InsufficientStorageException(String message) {
        super(message);
    }
}
