/*
 * ConvertResult variant carrying a progress value; TaskConvertListener fills it with the
 * converter's float progress times 100, truncated to long, so 0.456f gives 45.
 */
package app.audioconvert;

public final class ProgressResult extends ConvertResult {
    public final long progress;

    public ProgressResult(long progress) {
        this.progress = progress;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when the progress values match.
        return this == obj
                || (obj instanceof ProgressResult && this.progress == ((ProgressResult) obj).progress);
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(this.progress);
        return result;
    }

    @Override
    public String toString() {
        return "Progress(progress=" + progress + ")";
    }
}
