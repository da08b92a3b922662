/*
 * A MivoViaEvent carrying a possibly null ErrorPageState. Equality uses null-safe comparison of
 * type, and hashCode maps null to 0, so two ErrorStates with null type are equal.
 */
package app.loadstate;

public final class ErrorState extends MivoViaEvent {
    public final ErrorPageState type;

    public ErrorState(ErrorPageState type) {
        this.type = type;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorState) || !kotlin.jvm.internal.Intrinsics.areEqual(this.type, ((ErrorState) obj).type)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        ErrorPageState errorPageState = this.type;
        if (errorPageState == null) {
            return 0;
        }
        return errorPageState.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(type=" + this.type + ')';
    }
}
