/*
 * Checked download failure. The int-taking constructor uses a fixed accessibility message when
 * extra is 7, otherwise the cause's text, or null without a cause.
 */
package app.download;

public class DownloadException extends Exception {

    public DownloadException(String source) {
        super(source);
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }

    public DownloadException(IllegalAccessException cause, int extra) {
        super(extra != 7 ? (cause != null ? cause.toString() : null) : "Cannot obtain the delegate of a non-accessible property. Use \"isAccessible = true\" to make the property accessible", cause);
    }
}
