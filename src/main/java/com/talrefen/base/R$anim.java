/*
 * Maps six animation resource names to int identifiers held in static fields; the private
 * constructor stops the class from being instantiated outside itself.
 */
package com.talrefen.base;

public final class R$anim {
  public static int alpha_in = 2130771980;

  public static int alpha_out = 2130771981;

  public static int fragment_anim_in = 2130772000;

  public static int fragment_anim_out = 2130772001;

  public static int login_method_switch_in = 2130772007;

  public static int login_method_switch_out = 2130772008;

  private R$anim() {
  }
}
