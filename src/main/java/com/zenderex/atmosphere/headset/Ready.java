/*
 * Ready state, exposed as the INSTANCE singleton. equals accepts any Ready and hashCode returns
 * one fixed constant, so every Ready object compares and hashes alike.
 */
package com.zenderex.atmosphere.headset;

public final class Ready extends RecordingStateBase {
   public static final Ready INSTANCE = new Ready();

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         return !(other instanceof Ready) ? false : true;
      }
   }

   public int hashCode() {
      return 2071968021;
   }

   public String toString() {
      return "Ready";
   }
}
