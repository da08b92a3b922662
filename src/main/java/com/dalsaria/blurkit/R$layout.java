/*
 * Holds the integer identifier for the layout_pag_header layout resource.
 */
package com.dalsaria.blurkit;

public final class R$layout {
  public static int layout_pag_header = 0x7f0d0135;

  private R$layout() {
  }
}
