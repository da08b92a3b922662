package login;

/**
 * Result fields start as false, 0 and an empty message until set.
 */
public abstract class BaseRequestEvent extends DownloadAudioSuspend {
    public boolean success;
    public int code;
    public String message = "";
}
