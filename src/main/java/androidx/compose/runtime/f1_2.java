/*
 * Read-only iterator over a SlotTable: it holds the table, a start index and a group, takes a
 * snapshot of the table's h field when created, and rejects remove().
 */
package androidx.compose.runtime;

import java.util.Iterator;

import marker.ExcludedMap;

public final class f1_2 implements Iterator, ExcludedMap {
    public int e;
    public final SlotTable a;
    public final int b;
    public final d1_2 c;
    public final int d;

    public f1_2(SlotTable table, int start, x_2 source, d1_2 group) {
        this.a = table;
        this.b = start;
        this.c = group;
        // Read once at construction, so later changes to table.h are not seen here.
        d = table.h;
    }

    @Override
    public final boolean hasNext() {
        throw null;
    }

    @Override
    public final Object next() {
        throw null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
