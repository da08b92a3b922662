/*
 * An int progression whose emptiness, equality and hash look only at first and last, ignoring the
 * step; EMPTY is 1..0. Every range with first above last is empty, so 3..1 equals EMPTY and both
 * hash to -1.
 */
package app.range;

public final class IntRange extends IntProgression {
   public static final IntRange EMPTY = new IntRange(1, 0, 1);

   public IntRange(int first, int last, int step) {
      super(first, last, step);
   }

   @Override
   public final boolean isEmpty() {
      return this.first > this.last;
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof IntRange)) {
         return false;
      } else {
         return this.isEmpty() && ((IntRange)other).isEmpty() || this.first == ((IntRange)other).first && this.last == ((IntRange)other).last;
      }
   }

   @Override
   public final int hashCode() {
      return this.isEmpty() ? -1 : this.first * 31 + this.last;
   }

   @Override
   public final String toString() {
      return this.first + ".." + this.last;
   }
}
