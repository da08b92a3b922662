/*
 * Stateless OfflineState for the idle case, shared through INSTANCE.
 */
package app.offline;

public final class IdleState extends OfflineState {
    public static final IdleState INSTANCE = new IdleState();
}
