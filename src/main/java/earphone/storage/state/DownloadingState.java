/*
 * Download state holding progress as a float percentage. equals uses Float.compare, so NaN equals
 * NaN and 0.0f differs from -0.0f. This keeps equals consistent with Float.hashCode.
 */
package earphone.storage.state;

public final class DownloadingState extends com.bumptech.glide.e_2 {

    /**
     * Stored exactly as passed in; no range such as 0 to 100 is enforced here.
     */
    public final float progressPercent;

    public DownloadingState(float progressPercent) {
        super();
        this.progressPercent = progressPercent;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof DownloadingState)) return false;

        DownloadingState downloadingState = (DownloadingState) object;
        if (Float.compare(this.progressPercent, downloadingState.progressPercent) != 0) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.progressPercent);
    }

    @Override
    public final String toString() {
        return "Downloading(progressPercent=" + this.progressPercent + ")";
    }

}
