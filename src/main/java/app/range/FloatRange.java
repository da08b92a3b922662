/*
 * A closed float interval whose emptiness, equality and hash agree. A range with start above end,
 * or with a NaN endpoint, is empty, and all empty ranges are equal and hash to -1.
 */
package app.range;

public final class FloatRange {
   public final float start;
   public final float end;

   public FloatRange(float start, float end) {
      this.start = start;
      this.end = end;
   }

   public static boolean lessThanOrEquals(Float first, Float second) {
      return first.floatValue() <= second.floatValue();
   }

   public final boolean isEmpty() {
      return !(this.start <= this.end);
   }

   @Override
   public final boolean equals(Object other) {
      if (!(other instanceof FloatRange)) {
         return false;
      } else {
         return this.isEmpty() && ((FloatRange)other).isEmpty() || this.start == ((FloatRange)other).start && this.end == ((FloatRange)other).end;
      }
   }

   @Override
   public final int hashCode() {
      return (this.isEmpty() ? -1 : Float.hashCode(this.start) * 31 + Float.hashCode(this.end));
   }

   @Override
   public final String toString() {
      // For example, start 1 and end 2 print as 1.0..2.0.
      return this.start + ".." + this.end;
   }
}
