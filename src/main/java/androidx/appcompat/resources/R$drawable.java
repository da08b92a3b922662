/*
 * Holds one drawable resource identifier as a mutable static integer.
 */
package androidx.appcompat.resources;

public final class R$drawable {
  public static int abc_vector_test = 0x7f0800a9;

  /**
   * Private constructor prevents instantiation, so the field is reached statically.
   */
  private R$drawable() {}
}
