package app.loadstate;

/**
 * The kind of error that an error page state shows.
 */
public abstract class ErrorPageState {
}
