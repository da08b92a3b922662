/*
 * Holds twenty drawable resource identifiers as static int fields in a class whose private
 * constructor keeps it from being instantiated outside itself.
 */
package com.talrefen.base;

public final class R$drawable {
  /**
   * No field is final, so readers load each value at run time instead of having it inlined as a
   * compile-time constant, and the fields cannot serve as switch case labels.
   */
  public static int checkbox_blank_circle_line = 2131231004;

  public static int icon_arrow_left = 2131231303;

  public static int icon_bg_empty = 2131231322;

  public static int icon_bg_empty_order = 2131231323;

  public static int icon_bg_empty_search = 2131231324;

  public static int icon_bg_no_note = 2131231327;

  public static int icon_bg_yspfy = 2131231329;

  public static int icon_checkbox_circle_line = 2131231354;

  public static int icon_checkbox_square = 2131231355;

  public static int icon_checkbox_square_select = 2131231356;

  public static int icon_close_circle = 2131231359;

  public static int icon_icon_success = 2131231467;

  public static int icon_loader_4_line = 2131231482;

  public static int icon_my_center_bg = 2131231505;

  public static int icon_set_waring = 2131231563;

  public static int icon_warning = 2131231649;

  public static int iconbg_net_error = 2131231653;

  public static int img_empty_words = 2131231656;

  public static int launcher_default = 2131231666;

  public static int shap_toast_bg = 2131231806;

  private R$drawable() {
  }
}
