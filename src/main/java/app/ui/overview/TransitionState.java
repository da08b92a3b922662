package app.ui.overview;

/**
 * Base of the summary overview's states (idle or failed, summarizing, done, failed with a
 * message) that AudioSummaryRequester posts and the overview observes.
 */
public abstract class TransitionState {
}
