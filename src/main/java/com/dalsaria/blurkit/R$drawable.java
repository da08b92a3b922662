/*
 * Holds the integer resource identifier for the blurkit drawable named here.
 */
package com.dalsaria.blurkit;

public final class R$drawable {
  public static int original_bk_logo = 0x7f08042a;

  private R$drawable() {
  }
}
