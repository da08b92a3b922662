/*
 * Names fourteen attribute identifiers as static int fields, which are read through the class
 * because its private constructor blocks outside instantiation.
 */
package com.talrefen.base;

public final class R$attr {
  /**
   * The same numbers reappear as literals inside the R$styleable arrays, and nothing links the two
   * copies, so changing a value here leaves the array entry unchanged.
   */
  public static int bnavigation_apply_state_icon_tint = 2130968975;

  public static int bnavigation_bg = 2130968976;

  public static int bnavigation_msg = 2130968977;

  public static int bnavigation_msg_color = 2130968978;

  public static int dbCornerRadius = 2130969294;

  public static int db_select_color = 2130969295;

  public static int has_focus_bg = 2130969479;

  public static int open_background = 2130969888;

  public static int shadow_open = 2130970006;

  public static int shadow_rect = 2130970007;

  public static int textCompoundDrawableSize = 2130970248;

  public static int textCompoundDrawableSizeHeight = 2130970249;

  public static int textCompoundDrawableSizeWidth = 2130970250;

  public static int text_akrobat = 2130970268;

  private R$attr() {
  }
}
