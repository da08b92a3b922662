/*
 * A state that carries a progress value in the mutable progres field, which is set after
 * construction because no constructor takes it. Equality uses Float.compare, so NaN equals NaN and
 * 0.0f differs from -0.0f. Float.hashCode follows the same rules, keeping hashing consistent with
 * equals.
 */
package app.updates;

import com.bumptech.glide.d_2;

public final class ProgressState extends d_2 {

    public float progres;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProgressState)) {
            return false;
        }
        ProgressState progressState = (ProgressState) obj;
        return Float.compare(this.progres, progressState.progres) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.progres);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Progress(progres=");
        builder.append(this.progres);
        builder.append(')');
        return builder.toString();
    }
}
