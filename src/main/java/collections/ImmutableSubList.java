/*
 * A read-only window over an ImmutableList, defined by a start offset and a length. Reads shift
 * the index by the offset into the backing list. Nested sub-lists collapse onto that same backing
 * list instead of wrapping one view in another.
 */
package collections;

import androidx.compose.runtime.external.kotlinx.collections.immutable.ImmutableList;

import eg.e_2;

import app.reflect.e0_2;

public final class ImmutableSubList extends e_2 implements ImmutableList {
     public final int offset;
     public final int size;
     public final ImmutableList list;

     @Override
     public final ImmutableList subList(int fromIndex, int toIndex) {
          e0_2.g(fromIndex, toIndex, this.size);
          // Offsets compose. For example, with a backing list of 10, the view (2,8) has offset 2
          // and size 6; its subList(1,3) becomes a view (3,5) of the backing list, and get(0)
          // there reads element 3.
          int _fromIndex = fromIndex + this.offset;
          int _toIndex = toIndex + this.offset;
          return new ImmutableSubList(list, _fromIndex, _toIndex);
     }

     public ImmutableSubList(ImmutableList source, int fromIndex, int toIndex) {
          this.list = source;
          this.offset = fromIndex;
          e0_2.g(fromIndex, toIndex, this.list.size());
          // The size is the half-open range length, so fromIndex equal to toIndex gives an empty
          // view.
          this.size = toIndex - fromIndex;
     }

     @Override
     public final Object get(int index) {
          e0_2.e(index, this.size);
          return this.list.get(index + this.offset);
     }

     @Override
     public final int getSize() {
          return this.size;
     }

}
