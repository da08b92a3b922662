/*
 * A data-free event used through its shared instance; every RequestToDoEvent equals every other.
 */
package app.elnezo.details;

public final class RequestToDoEvent extends AppEvent {

    public static final RequestToDoEvent instance = new RequestToDoEvent();

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestToDoEvent)) {
            return false;
        }
        RequestToDoEvent requestToDoEvent = (RequestToDoEvent) obj;
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is a constant, consistent with equals treating all instances as equal.
        return -1956235096;
    }

    @Override
    public final String toString() {
        return "RequestToDoEvent";
    }
}
