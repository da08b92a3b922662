/*
 * Exposes one string resource ID as a static field; the class cannot be instantiated.
 */
package com.zenderex.atmosphere.channel;

public final class R$string {
  public static int db_app_name = 2131886858;

  private R$string() {
  }
}
