package app.loadstate;

/**
 * The kind of loading view that a loading page state shows.
 */
public abstract class LoadingPageState {
}
