/*
 * Field-less ChatEvent2 shared as INSTANCE, carrying nothing beyond its type.
 */
package aihistory;

public final class ErrorEvent extends ChatEvent2 {
    public static final ErrorEvent INSTANCE = new ErrorEvent();

}
