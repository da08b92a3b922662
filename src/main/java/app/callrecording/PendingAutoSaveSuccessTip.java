/*
 * Pairs two Android resource ids, a message and a confirm button label, as one value compared on
 * both.
 */
package app.callrecording;

public final class PendingAutoSaveSuccessTip {
    public final int messageResId;
    public final int confirmButtonResId;

    public PendingAutoSaveSuccessTip(int messageResId, int confirmButtonResId) {
        this.messageResId = messageResId;
        this.confirmButtonResId = confirmButtonResId;
    }

    @Override
    public String toString() {
        return "PendingAutoSaveSuccessTip(messageResId=" + this.messageResId + ", confirmButtonResId=" + this.confirmButtonResId + ")";
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the int itself, so message id 2 and button id 3 give 2 * 31 + 3
        // = 65.
        return (Integer.hashCode(this.messageResId) * 31 + Integer.hashCode(this.confirmButtonResId));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PendingAutoSaveSuccessTip)) {
            return false;
        } else {
            PendingAutoSaveSuccessTip tip = (PendingAutoSaveSuccessTip) other;
            // Both ids must match; equal hashes alone do not make two tips equal.
            if (this.messageResId != tip.messageResId) {
                return false;
            } else {
                return this.confirmButtonResId == tip.confirmButtonResId;
            }
        }
    }
}
