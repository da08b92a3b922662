/*
 * A MivoViaEvent wrapping a non-null ExceptionPage, built by DataListener on each onInit. Equality
 * and hash delegate to data.
 */
package app.loadstate;

public final class ExtraState extends MivoViaEvent {
    public final ExceptionPage data;

    public ExtraState(ExceptionPage exceptionPage) {
        // Rejecting null here is what lets hashCode call data.hashCode() without a guard.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exceptionPage, "data");
        this.data = exceptionPage;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExtraState) || !kotlin.jvm.internal.Intrinsics.areEqual(this.data, ((ExtraState) obj).data)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.data.hashCode();
    }

    @Override
    public final String toString() {
        return "Extra(data=" + this.data + ')';
    }
}
