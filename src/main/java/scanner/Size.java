/*
 * Immutable width and height pair with aspect-ratio scaling, ordering by area, and value equality.
 */
package scanner;

public final class Size implements Comparable {
  public final int width;
  public final int height;

  public Size(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public final Size fitInside(Size size) {
    // Cross products compare aspect ratios without division. The result keeps this ratio and
    // covers the target; e.g. 4x3 against 100x100 gives 133x100.
    if (width * size.height <= size.width * height) {
      return new Size(size.width, (height * size.width) / width);
    }
    return new Size((width * size.height) / height, size.height);
  }

  public final Size fillArea(Size size) {
    // The opposite choice keeps the result within the target; e.g. 4x3 against 100x100 gives
    // 100x75, with integer division truncating.
    if (width * size.height >= size.width * height) {
      return new Size(size.width, (height * size.width) / width);
    }
    return new Size((width * size.height) / height, size.height);
  }

  @Override // java.lang.Comparable
  public final int compareTo(Object o) {
    Size other = (Size) o;
    // Ordering uses area only, so 2x8 and 4x4 compare as 0 although equals treats them as
    // different.
    int area = this.width * this.height;
    int otherArea = other.width * other.height;
    if (otherArea < area) {
      return 1;
    }
    return otherArea > area ? -1 : 0;
  }

  @Override // java.lang.Object
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || Size.class != obj.getClass()) {
      return false;
    }
    Size size = (Size) obj;
    return this.width == size.width && this.height == size.height;
  }

  @Override // java.lang.Object
  public final int hashCode() {
    return (this.width * 31) + this.height;
  }

  @Override // java.lang.Object
  public final String toString() {
    return this.width + "x" + this.height;
  }
}
