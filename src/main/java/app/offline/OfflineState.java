package app.offline;

/**
 * A state of an offline package download: idle, paused, completed, failed, cancelled or an initialisation error.
 */
public abstract class OfflineState {
}
