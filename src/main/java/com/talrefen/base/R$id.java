/*
 * Holds thirty-seven identifiers as static int fields, grouped in a class whose private
 * constructor blocks outside instantiation; none is final, so each value is read at run time.
 */
package com.talrefen.base;

public final class R$id {
  public static int bottom_inset_original_margin_bottom = 2131362185;

  public static int bottom_inset_original_padding_bottom = 2131362186;

  public static int btn_container = 2131362231;

  public static int cancel_button = 2131362316;

  public static int confirm_button = 2131362352;

  public static int custom_text = 2131362385;

  public static int db_negative_btn = 2131362397;

  public static int db_positive_btn = 2131362398;

  public static int db_tips = 2131362399;

  public static int dialog_cancel_btn = 2131362497;

  public static int dialog_confirm_bg = 2131362498;

  public static int dialog_confirm_btn = 2131362499;

  public static int dialog_error_bottom_tip_iv = 2131362510;

  public static int dialog_error_bottom_tip_ll = 2131362511;

  public static int dialog_error_click_tv = 2131362512;

  /**
   * DialogErrorTipBinding.bind looks up its only child through R.id under this same name.
   */
  public static int dialog_error_tip_tv = 2131362513;

  public static int dialog_tip_confirm_state_page_tag = 2131362631;

  public static int layout_callback_back = 2131363031;

  public static int layout_callback_dialog_error_state_page_tag = 2131363032;

  /**
   * layout_callback_image, layout_callback_subtitle, layout_callback_title and state_page_tag are
   * the names LayoutCallbacTranscriptionErrorBinding.bind looks up through R.id, in that order.
   */
  public static int layout_callback_image = 2131363033;

  public static int layout_callback_subtitle = 2131363034;

  public static int layout_callback_title = 2131363035;

  public static int layout_pay_success_btn = 2131363139;

  /**
   * R$style also declares a field called line, with a different value; callers must qualify the
   * name with its class to get the intended one.
   */
  public static int line = 2131363184;

  public static int qmkg_click_time_stamp = 2131363658;

  public static int state_page_tag = 2131363855;

  public static int successPagView = 2131363869;

  public static int system_bar_inset_applied = 2131363881;

  public static int system_bar_inset_original_padding = 2131363882;

  public static int tab_back = 2131363885;

  public static int tips_title = 2131363950;

  public static int toolbar = 2131363957;

  public static int tuicore_permission_layout = 2131363999;

  public static int tv_dialog_confirm_content = 2131364056;

  public static int tv_dialog_confirm_subtitle = 2131364057;

  public static int tv_dialog_confirm_title = 2131364058;

  public static int view_anim = 2131364164;

  private R$id() {
  }
}
