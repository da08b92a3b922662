/*
 * Maps drawable names for earphone, case, device and wallpaper icons to integer resource IDs. The
 * fields are static but not final, so a reassignment anywhere changes the value for all later
 * readers.
 */
package com.galtavo.transaient.deviceadaptation;

/**
 * Other code reads these IDs as plain static fields; nothing here loads or checks the drawables
 * themselves.
 */
public final class R$drawable {
  public static int icon_ble_device_default = 2131231330;

  public static int icon_device_black_alpha = 2131231388;

  public static int icon_device_white_alpha = 2131231395;

  public static int icon_earphone_case_connect = 2131231404;

  public static int icon_earphone_case_dark_connect = 2131231405;

  public static int icon_earphone_case_disconnect = 2131231406;

  public static int icon_earphone_dark_connect = 2131231407;

  public static int icon_earphone_disconnect = 2131231408;

  public static int icon_earphone_left = 2131231411;

  public static int icon_earphone_left_white = 2131231412;

  public static int icon_earphone_right = 2131231413;

  public static int icon_earphone_right_white = 2131231414;

  public static int icon_earphone_state_connect = 2131231415;

  public static int icon_earphone_state_disconect = 2131231416;

  public static int icon_earphone_white_connect = 2131231417;

  public static int icon_earphonecase_state_connect = 2131231420;

  public static int icon_earphonecase_state_disconnect = 2131231421;

  public static int img_device_wallpaper_default = 2131231655;

  /**
   * The private constructor prevents instances, so the class serves only as a holder for its
   * static fields.
   */
  private R$drawable() {}
}
