/*
 * Holds one raw resource identifier, alarm_note_voice, as a static int in a class that cannot be
 * instantiated outside itself.
 */
package com.talrefen.base;

public final class R$raw {
  public static int alarm_note_voice = 2131820544;

  private R$raw() {
  }
}
