/*
 * Value pair of two Android resource ids, the tip message and its confirm button, with equality
 * and hashing over both.
 */
package app.welnovel;

public final class PendingAutoSaveSuccessTip {
    public final int messageResId;
    public final int confirmButtonResId;

    public PendingAutoSaveSuccessTip(int messageResId, int confirmButtonResId) {
        this.messageResId = messageResId;
        this.confirmButtonResId = confirmButtonResId;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PendingAutoSaveSuccessTip)) {
            return false;
        }
        PendingAutoSaveSuccessTip other = (PendingAutoSaveSuccessTip) object;
        if (this.messageResId != other.messageResId) {
            return false;
        }
        return this.confirmButtonResId == other.confirmButtonResId;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 * messageResId + confirmButtonResId. For ids 1 and 2 that gives 31 + 2 =
        // 33, so equal tips always hash alike.
        return Integer.hashCode(this.confirmButtonResId) + (Integer.hashCode(this.messageResId) * 31);
    }

    @Override
    public final String toString() {
        return "PendingAutoSaveSuccessTip(messageResId=" + this.messageResId + ", confirmButtonResId=" + this.confirmButtonResId + ')';
    }
}
