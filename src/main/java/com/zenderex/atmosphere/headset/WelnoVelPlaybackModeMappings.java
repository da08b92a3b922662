/*
 * Lookup table built once at class initialisation. It maps EarphoneWelnoVelPlaybackModeValue
 * ordinals to case numbers: 1 for ORIGIN, 2 for TRANSLATED and 3 for ORIGIN_AND_TRANSLATED.
 */
package com.zenderex.atmosphere.headset;

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue;

public abstract class WelnoVelPlaybackModeMappings {
   public static final int[] $EnumSwitchMapping$0;

   static {
      // The array is sized from values().length, so every ordinal has a slot, and slots that are
      // never assigned stay 0. NoSuchFieldError is caught, so a constant missing at run time only
      // leaves its slot at 0.
      int[] mapping = new int[EarphoneWelnoVelPlaybackModeValue.values().length];
      try {
         mapping[EarphoneWelnoVelPlaybackModeValue.ORIGIN.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[EarphoneWelnoVelPlaybackModeValue.TRANSLATED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[EarphoneWelnoVelPlaybackModeValue.ORIGIN_AND_TRANSLATED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $EnumSwitchMapping$0 = mapping;
   }
}
