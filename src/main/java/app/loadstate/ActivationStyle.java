package app.loadstate;

/**
 * The extra page of an activation; the state presenter shows nothing for it.
 */
public final class ActivationStyle extends ExceptionPage {
}
