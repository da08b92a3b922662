/*
 * Wraps a single NoteInfoItemDetails as a value object. Equality and hash code both delegate to
 * the wrapped details, so two holders are equal exactly when their details are equal. The
 * constructor rejects a null argument through the Kotlin null check.
 */
package app.interpretation.ui;

import com.galtavo.entity.note.NoteInfoItemDetails;

public final class DetailsHolder {
    public final NoteInfoItemDetails details;

    public DetailsHolder(NoteInfoItemDetails mTSCYDetails) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mTSCYDetails, "mTSCYDetails");
        this.details = mTSCYDetails;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DetailsHolder)) {
            return false;
        }
        DetailsHolder tSCYDetailsVm = (DetailsHolder) obj;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.details, tSCYDetailsVm.details);
    }

    @Override
    public final int hashCode() {
        // No null guard is needed here, because the constructor already refused a null details.
        return this.details.hashCode();
    }

    @Override
    public final String toString() {
        return "TSCYDetailsVm(mTSCYDetails=" + this.details + ')';
    }
}
