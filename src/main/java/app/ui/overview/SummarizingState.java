/*
 * One shared marker, posted after a summary has been stored on the requester.
 */
package app.ui.overview;

public final class SummarizingState extends TransitionState {
    public static final SummarizingState INSTANCE = new SummarizingState();
}
