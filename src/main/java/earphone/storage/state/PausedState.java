/*
 * Download state holding the progress at which a download was paused. equals uses Float.compare,
 * so NaN equals NaN and 0.0f differs from -0.0f. This keeps equals consistent with Float.hashCode.
 */
package earphone.storage.state;

public final class PausedState extends com.bumptech.glide.e_2 {

    public final float progressPercent;

    public PausedState(float progressPercent) {
        super();
        this.progressPercent = progressPercent;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof PausedState)) return false;

        PausedState pausedState = (PausedState) object;
        if (Float.compare(this.progressPercent, pausedState.progressPercent) != 0) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.progressPercent);
    }

    @Override
    public final String toString() {
        return "Paused(progressPercent=" + this.progressPercent + ")";
    }

}
