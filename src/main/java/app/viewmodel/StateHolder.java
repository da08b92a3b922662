/*
 * Singleton whose static state field holds one shared StateViewModel, null until assigned.
 */
package app.viewmodel;

public final class StateHolder extends OfflineIntent {
    public static final StateHolder instance = new StateHolder();
    public static StateViewModel state;
}
