/*
 * Value pair of a source path and an isLocal flag, with value-based equals, hashCode and toString.
 * Its only constructor sets isLocal to false.
 */
package app.preview;

public final class PreviewSource {
    public final String value;
    public final boolean isLocal;

    public PreviewSource(String value) {
        this.value = value;
        isLocal = false;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PreviewSource)) {
            return false;
        }
        PreviewSource other = (PreviewSource) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.value, other.value)) {
            return false;
        }
        return isLocal == other.isLocal;
    }

    @Override
    public final int hashCode() {
        // value must not be null here, while equals accepts a null value through areEqual. For
        // example, value "a" (hash 97) gives 97*31 + Boolean.hashCode(false) = 3007 + 1237 = 4244.
        int result = value.hashCode() * 31;
        return Boolean.hashCode(isLocal) + result;
    }

    @Override
    public final String toString() {
        return "PreviewSource(value=" + value + ", isLocal=" + isLocal + ")";
    }
}
