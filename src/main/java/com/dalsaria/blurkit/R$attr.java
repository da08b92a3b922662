/*
 * Integer identifiers for the blk_ attributes; the same values, in this field order, make up
 * R$styleable.BlurLayout.
 */
package com.dalsaria.blurkit;

public final class R$attr {
  public static int blk_alpha = 0x7f040188;
  public static int blk_blurRadius = 0x7f040189;
  public static int blk_cornerRadius = 0x7f04018a;
  public static int blk_downscaleFactor = 0x7f04018b;
  public static int blk_fps = 0x7f04018c;
  public static int blk_overlay_color = 0x7f04018d;
  public static int blk_overlay_drawable = 0x7f04018e;

  private R$attr() {
  }
}
