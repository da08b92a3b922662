/*
 * Exposes integer IDs for three drawable resources as static fields; the class cannot be
 * instantiated.
 */
package com.zenderex.atmosphere.channel;

public final class R$drawable {
  public static int ic_launchers = 2131231129;

  public static int icon_ble_device_default = 2131231330;

  public static int icon_light_1024x1024 = 2131231477;

  private R$drawable() {
  }
}
