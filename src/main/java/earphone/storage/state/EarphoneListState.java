/*
 * Immutable pairing of a filter value with the list of row view models shown under it. The
 * constructor and of both require each part to be non-null. The no-argument constructor starts
 * from LEFT_ONLY with an empty list.
 */
package earphone.storage.state;

import kotlin.collections.EmptyList;

import com.zenderex.atmosphere.headset.MelraNexFilter;

import java.util.List;

public final class EarphoneListState {
    public final MelraNexFilter filter;
    public final List<EarphoneRecordingRowItemVm> items;

    public EarphoneListState(MelraNexFilter headsetDevice, List<EarphoneRecordingRowItemVm> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(headsetDevice, "filter");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "items");
        this.filter = headsetDevice;
        this.items = list;
    }

    public EarphoneListState() {
        this(MelraNexFilter.LEFT_ONLY, (List) EmptyList.INSTANCE);
    }

    public static EarphoneListState of(MelraNexFilter filter, List<EarphoneRecordingRowItemVm> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(filter, "filter");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "items");
        return new EarphoneListState(filter, list);
    }

    @Override
    public final boolean equals(java.lang.Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof EarphoneListState)) {
            return false;
        }
        EarphoneListState other = (EarphoneListState) object;
        // The filter is compared by reference, while the items use list equality, so two
        // separately built lists with equal rows still match.
        if (this.filter != other.filter) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.items, other.items);
    }

    @Override
    public final int hashCode() {
        // Computed as the items hash plus 31 times the filter hash; both fields are non-null by
        // construction, so neither call can throw.
        return this.items.hashCode() + (this.filter.hashCode() * 31);
    }

    @Override
    public final java.lang.String toString() {
        return "EarphoneListState(filter=" + this.filter + ", items=" + this.items + ")";
    }
}
