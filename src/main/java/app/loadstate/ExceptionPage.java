package app.loadstate;

/**
 * An extra page, beside loading, error and empty, that a screen can be switched into.
 */
public abstract class ExceptionPage {
}
