/*
 * Stateless ConvertResult sent on each onStart through the shared INSTANCE.
 */
package app.audioconvert;

public final class StartResult extends ConvertResult {
    public static final StartResult INSTANCE = new StartResult();
}
