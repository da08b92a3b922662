/*
 * Stateless OfflineState for the paused case, shared through INSTANCE.
 */
package app.offline;

public final class PausedState extends OfflineState {
    public static final PausedState INSTANCE = new PausedState();
}
