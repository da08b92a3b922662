/*
 * Stateless OfflineState for the completed case, shared through INSTANCE.
 */
package app.offline;

public final class CompletedState extends OfflineState {
    public static final CompletedState INSTANCE = new CompletedState();
}
