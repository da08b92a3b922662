package app.loadstate;

/**
 * A change of a screen's page state (loading, success, error, empty, extra), which the state presenter shows.
 */
public abstract class MivoViaEvent {
}
