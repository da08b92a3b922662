/*
 * Holds seventeen layout resource identifiers as static int fields; the private constructor keeps
 * callers from creating instances, so the fields are read through the class.
 */
package com.talrefen.base;

public final class R$layout {
  /**
   * Entries run in alphabetical order, and their values rise in that same order.
   */
  public static int db_permission_activity_layout = 2131558526;

  public static int db_permission_tip_layout = 2131558527;

  public static int dialog_confirm_invitation = 2131558555;

  public static int dialog_confirm_message = 2131558556;

  public static int dialog_error_bottom_tip = 2131558562;

  public static int dialog_error_tip = 2131558563;

  public static int dialog_tip_confirm = 2131558588;

  public static int fragment_dialog = 2131558602;

  /**
   * Spelled callbac, as in the LayoutCallbacTranscriptionErrorBinding class name, unlike the
   * callback spelling of the next two fields.
   */
  public static int layout_callbac_transcription_error = 2131558669;

  public static int layout_callback_dialog_error = 2131558670;

  public static int layout_callback_words_empty = 2131558672;

  public static int layout_empty = 2131558681;

  public static int layout_error = 2131558682;

  public static int layout_loading = 2131558696;

  public static int layout_pay_success = 2131558711;

  public static int layout_submit_problem = 2131558725;

  public static int layout_toast = 2131558727;

  private R$layout() {
  }
}
