/*
 * Iterates an int progression from first to last by step, counting down whenever step is zero or
 * negative. It relies on last being reached exactly, so last must be first plus a whole number of
 * steps. The hasMore flag is cleared on the call that returns last. For example, first 1, last 5,
 * step 2 yields 1, 3, 5 and then reports no more.
 */
package app.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.ExcludedMap;

public final class IntProgressionIterator implements Iterator, ExcludedMap {
   public boolean hasMore;
   public final int last;
   public int nextValue;
   public final int step;

   public IntProgressionIterator(int first, int last, int step) {
      this.step = step;
      this.last = last;
      boolean hasElements = true;
      // A range that runs against the step direction starts exhausted, so the first nextInt
      // throws.
      if (step <= 0 ? first < last : first > last) {
         hasElements = false;
      }

      this.hasMore = hasElements;
      int start = first;
      if (!hasElements) {
         start = last;
      }

      this.nextValue = start;
   }

   public final Object nextObject() {
      return this.nextInt();
   }

   public final int nextInt() {
      int value = this.nextValue;
      if (value != this.last) {
         this.nextValue = this.step + value;
      } else {
         if (!this.hasMore) {
            throw (Throwable)(new NoSuchElementException());
         }

         this.hasMore = false;
      }

      return value;
   }

   @Override
   public final Object next() {
      return this.nextObject();
   }

   @Override
   public final boolean hasNext() {
      return this.hasMore;
   }

   public final void throwUnsupported() {
      throw (Throwable)(new UnsupportedOperationException("Operation is not supported for read-only collection"));
   }

   @Override
   public final void remove() {
      this.throwUnsupported();
      throw null;
   }
}
