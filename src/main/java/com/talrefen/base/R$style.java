/*
 * Holds thirty-two style resource identifiers as static int fields in a class with a private
 * constructor, so the class is only used through its static members.
 */
package com.talrefen.base;

public final class R$style {
  /**
   * Names beginning with capitals come first, then lower-case ones, as in a code-point sort where
   * upper-case letters precede lower-case; the values rise in that same order.
   */
  public static int Base_Theme_HaQuLauncher = 2131951707;

  public static int Button1 = 2131951906;

  public static int Button2 = 2131951907;

  public static int DefaultDialog = 2131951914;

  public static int DialogBreath = 2131951916;

  public static int Theme_Transaient_app = 2131952303;

  public static int Theme_Transaient_bg = 2131952304;

  public static int Theme_Transaient_video = 2131952305;

  public static int TransparentDialog = 2131952422;

  public static int ViewerDialogBase = 2131952423;

  public static int block_bg_style = 2131952813;

  public static int body_large = 2131952814;

  public static int body_medium = 2131952815;

  public static int body_small = 2131952816;

  public static int color_vip = 2131952817;

  public static int headline_large = 2131952821;

  public static int headline_medium = 2131952822;

  public static int headline_medium_toolbar = 2131952823;

  public static int headline_small = 2131952824;

  /**
   * R$id also has a field called line, holding a different number; each is reached through its own
   * class.
   */
  public static int line = 2131952826;

  public static int numeric_emphasized = 2131952827;

  public static int style_view_btn_pressed = 2131952828;

  public static int style_view_default_pressed = 2131952829;

  public static int subtitle_extra_large = 2131952830;

  public static int subtitle_large = 2131952831;

  public static int subtitle_medium = 2131952832;

  public static int subtitle_small = 2131952833;

  public static int title_large = 2131952834;

  public static int title_medium = 2131952835;

  public static int title_small = 2131952836;

  public static int transparentActivity = 2131952837;

  public static int updateStyle = 2131952838;

  private R$style() {
  }
}
