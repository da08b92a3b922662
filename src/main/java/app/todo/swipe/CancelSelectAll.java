/*
 * List mode carrying a single force flag. Two instances are equal when their flags match, hash
 * like that boolean and print as, for example, CancelSelectAll(force=true).
 */
package app.todo.swipe;

public final class CancelSelectAll extends ListMode {
    public final boolean force;

    public CancelSelectAll(boolean z) {
        this.force = z;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CancelSelectAll)) {
            return false;
        }
        CancelSelectAll that = (CancelSelectAll) other;
        return this.force == that.force;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.force);
    }

    @Override
    public final String toString() {
        return "CancelSelectAll(force=" + this.force + ')';
    }
}
