/*
 * Wraps a MutableScatterMap so that equality and the text form of the wrapper come from the
 * wrapped map.
 */
package app.collections;

import androidx.collection.MutableScatterMap;

import kotlin.jvm.internal.Intrinsics;

public final class MultiValueMap {
    public final MutableScatterMap map;

    public MultiValueMap(MutableScatterMap mutableScatterMap) {
        this.map = mutableScatterMap;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two wrappers are equal only when the maps they wrap compare equal; an object of any
        // other type is never equal.
        return (obj instanceof MultiValueMap) && Intrinsics.areEqual(this.map, ((MultiValueMap) obj).map);
    }

    @Override
    public final int hashCode() {
        return this.map.f();
    }

    @Override
    public final String toString() {
        return "MultiValueMap(map=" + this.map + ")";
    }
}
