/*
 * Holds two distinct DefaultState instances, neither with fields of its own.
 */
package app.loadstate;

public final class DefaultState extends MivoViaEvent {

    public static final DefaultState INSTANCE = new DefaultState();

    public static final DefaultState OTHER_INSTANCE = new DefaultState();
}
