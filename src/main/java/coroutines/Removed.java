/*
 * Wraps a DownloadAudioSuspend reference in its own type, printed as Removed[ followed by the
 * reference and a closing bracket.
 */
package coroutines;

public final class Removed {
    public final DownloadAudioSuspend ref;

    public Removed(DownloadAudioSuspend ref) {
        this.ref = ref;
    }

    @Override
    public final String toString() {
        return "Removed[" + ref + "]";
    }
}
