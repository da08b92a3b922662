package app.loadstate;

/**
 * The kind of empty page that an empty page state shows.
 */
public abstract class EmptyPageState {
}
