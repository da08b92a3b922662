/*
 * A MivoViaEvent carrying a possibly null LoadingPageState. Equality compares type null-safely and
 * hashCode maps null to 0, so two LoadingStates without a type are equal with hash 0.
 */
package app.loadstate;

public final class LoadingState extends MivoViaEvent {
    public final LoadingPageState type;

    public LoadingState(LoadingPageState loadingPageState) {
        this.type = loadingPageState;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadingState) || !kotlin.jvm.internal.Intrinsics.areEqual(this.type, ((LoadingState) obj).type)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        LoadingPageState loadingPageState = this.type;
        if (loadingPageState == null) {
            return 0;
        }
        return loadingPageState.hashCode();
    }

    @Override
    public final String toString() {
        return "Loading(type=" + this.type + ')';
    }
}
