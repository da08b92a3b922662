/*
 * ChatEvent2 with two shared instances, DEFAULT and EMPTY, told apart only by identity.
 */
package aihistory;

public final class LoadingEvent extends ChatEvent2 {
    public static final LoadingEvent DEFAULT = new LoadingEvent();
    public static final LoadingEvent EMPTY = new LoadingEvent();

}
