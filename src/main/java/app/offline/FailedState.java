/*
 * Stateless OfflineState for the failed case, shared through INSTANCE.
 */
package app.offline;

public final class FailedState extends OfflineState {
    public static final FailedState INSTANCE = new FailedState();
}
