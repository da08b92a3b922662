/*
 * BlurLayout lists the attribute identifiers as an array, and each BlurLayout_ constant is the
 * index of its attribute within it, e.g. BlurLayout_blk_fps is 4, the fifth entry.
 */
package com.dalsaria.blurkit;

public final class R$styleable {
  public static int[] BlurLayout = {
    0x7f040188, 0x7f040189, 0x7f04018a, 0x7f04018b,
    0x7f04018c, 0x7f04018d, 0x7f04018e
  };
  public static int BlurLayout_blk_alpha = 0;
  public static int BlurLayout_blk_blurRadius = 1;
  public static int BlurLayout_blk_cornerRadius = 2;
  public static int BlurLayout_blk_downscaleFactor = 3;
  public static int BlurLayout_blk_fps = 4;
  public static int BlurLayout_blk_overlay_color = 5;
  public static int BlurLayout_blk_overlay_drawable = 6;

  private R$styleable() {
  }
}
