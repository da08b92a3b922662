package logging;

/**
 * The logger a player is given (BasePlayer.logger): while one is set, the player writes its events
 * to the log.
 */
public interface DebugLogger {
    default void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    default void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    default void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }
}
