package app.ui.overview;

/**
 * One shared marker, posted when the first streamed summary text arrives.
 */
public final class SuccessState extends TransitionState {
    public static final SuccessState INSTANCE = new SuccessState();
}
