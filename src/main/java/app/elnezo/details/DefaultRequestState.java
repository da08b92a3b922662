/*
 * Stateless AppEvent shared through INSTANCE, with a mutable static label.
 */
package app.elnezo.details;

public final class DefaultRequestState extends AppEvent {
    public static final DefaultRequestState INSTANCE = new DefaultRequestState();
    public static String label = "";
}
