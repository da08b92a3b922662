/*
 * Pairs each int array of attribute identifiers with index fields giving each attribute's position
 * in that array, so reading the array at an index field yields the matching identifier. The array
 * entries repeat R$attr values as literals.
 */
package com.talrefen.base;

public final class R$styleable {
  /**
   * For example, BNavigationItemView_bnavigation_msg is 2, and BNavigationItemView[2] is
   * 2130968977, the value of R$attr.bnavigation_msg.
   */
  public static int[] BNavigationItemView = {2130968975, 2130968976, 2130968977, 2130968978};

  public static int BNavigationItemView_bnavigation_apply_state_icon_tint = 0;

  public static int BNavigationItemView_bnavigation_bg = 1;

  public static int BNavigationItemView_bnavigation_msg = 2;

  public static int BNavigationItemView_bnavigation_msg_color = 3;

  public static int[] DbSelectView = {2130969295};

  public static int DbSelectView_db_select_color = 0;

  public static int[] DbTextView = {2130970248, 2130970249, 2130970250, 2130970268};

  public static int DbTextView_textCompoundDrawableSize = 0;

  public static int DbTextView_textCompoundDrawableSizeHeight = 1;

  public static int DbTextView_textCompoundDrawableSizeWidth = 2;

  public static int DbTextView_text_akrobat = 3;

  public static int[] RoundedFrameLayout = {2130969294};

  public static int RoundedFrameLayout_dbCornerRadius = 0;

  public static int[] ShadowLayout = {2130970006, 2130970007};

  public static int ShadowLayout_shadow_open = 0;

  public static int ShadowLayout_shadow_rect = 1;

  /**
   * text_akrobat sits at index 3 in DbTextView but at index 2 here, so each array needs its own
   * index field.
   */
  public static int[] WrapperView = {2130969479, 2130969888, 2130970268};

  public static int WrapperView_has_focus_bg = 0;

  public static int WrapperView_open_background = 1;

  public static int WrapperView_text_akrobat = 2;

  private R$styleable() {
  }
}
