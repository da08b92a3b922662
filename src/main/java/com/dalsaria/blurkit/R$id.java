/*
 * Holds the integer identifier for the view id pagView.
 */
package com.dalsaria.blurkit;

public final class R$id {
  public static int pagView = 0x7f0a0713;

  private R$id() {
  }
}
