/*
 * Immutable pair of a PCM byte array and a format flag, with value-style equals, hashCode and
 * toString.
 */
package app.welnovel;

import java.util.Arrays;

public final class PcmResult {
    public final byte[] pcm;

    public final boolean pcmIsInterleavedStereoS16le;

    public PcmResult(byte[] pcm, boolean pcmIsInterleavedStereoS16le) {
        this.pcm = pcm;

        this.pcmIsInterleavedStereoS16le = pcmIsInterleavedStereoS16le;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PcmResult)) {
            return false;
        }

        PcmResult pcmResult = (PcmResult) obj;

        // Intrinsics.areEqual falls back to the array's own equals, which is identity. Two results
        // whose arrays are distinct but have equal contents therefore compare unequal, while
        // hashCode below still gives them the same hash.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.pcm, pcmResult.pcm)) {
            return false;
        }

        return this.pcmIsInterleavedStereoS16le == pcmResult.pcmIsInterleavedStereoS16le;
    }

    @Override
    public final int hashCode() {
        // Example: a null pcm hashes to 0, giving 1231 for true and 1237 for false.
        return Boolean.hashCode(this.pcmIsInterleavedStereoS16le) + (Arrays.hashCode(this.pcm) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Ok(pcm=");

        builder.append(Arrays.toString(this.pcm));

        builder.append(", pcmIsInterleavedStereoS16le=");

        builder.append(this.pcmIsInterleavedStereoS16le);

        builder.append(')');

        return builder.toString();
    }
}
