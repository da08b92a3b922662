/*
 * Stateless OfflineState for the cancelled case, shared through INSTANCE.
 */
package app.offline;

public final class CancelledState extends OfflineState {
    public static final CancelledState INSTANCE = new CancelledState();
}
