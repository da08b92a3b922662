package logging;

/**
 * The logger a player is given (BasePlayer.logger): while one is set, the player writes its events
 * to the log.
 */
public interface DebugLogger {
}
