/*
 * Immutable pair of two int resource ids, one for a body and one for a confirm label. It has value
 * equality, so two tips holding the same ids compare equal.
 */
package app.translation2;

public final class SaveTipResources {
    public final int bodyRes;
    public final int confirmRes;

    public SaveTipResources(final int bodyRes, final int confirmRes) {
        this.bodyRes = bodyRes;
        this.confirmRes = confirmRes;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (!(o instanceof SaveTipResources)) {
                return false;
            }
            final SaveTipResources saveTipResources = (SaveTipResources)o;
            if (this.bodyRes != saveTipResources.bodyRes) {
                return false;
            }
            if (this.confirmRes != saveTipResources.confirmRes) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so bodyRes 2 and confirmRes 3 hash to 2*31+3
        // = 65.
        return Integer.hashCode(this.confirmRes) + Integer.hashCode(this.bodyRes) * 31;
    }

    @Override
    public final String toString() {
        // Prints under the label PendingAutoSaveSuccessTip, for example
        // "PendingAutoSaveSuccessTip(bodyRes=2, confirmRes=3)".
        final StringBuilder sb = new StringBuilder("PendingAutoSaveSuccessTip(bodyRes=");
        sb.append(this.bodyRes);
        sb.append(", confirmRes=");
        sb.append(this.confirmRes);
        sb.append(")");
        return sb.toString();
    }
}
