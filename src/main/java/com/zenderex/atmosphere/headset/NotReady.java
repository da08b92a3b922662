/*
 * Immutable not-ready variant of RecordingStateBase. It records a reason, the BT-connected,
 * earphone-BLE-connected and command-pass flags, and the earphone MAC string. copyWithReason
 * derives a new state from an existing one by swapping only the reason.
 */
package com.zenderex.atmosphere.headset;

import com.galtavo.transaient.proider.net.HashCombiner;

public final class NotReady extends RecordingStateBase {

   public final boolean btConnected;
   public final boolean cmdPass;
   public final String earphoneMac;
   public final boolean earphoneBleConnected;
   public final String reason;

   /**
    * reason and earphoneMac must be non-null, and either one being null throws before any field is
    * set. The three flags accept any value.
    */
   public NotReady(String reason, boolean btConnected, boolean earphoneBleConnected, boolean cmdPass, String earphoneMac) {
      super();
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reason, "reason");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(earphoneMac, "earphoneMac");
      this.reason = reason;
      this.btConnected = btConnected;
      this.earphoneBleConnected = earphoneBleConnected;
      this.cmdPass = cmdPass;
      this.earphoneMac = earphoneMac;
   }

   // Copy of the source state with only the reason replaced.
   public static NotReady copyWithReason(NotReady source, String reason) {
      // Reading the source's fields first means a null source fails here with a
      // NullPointerException before the reason check runs.
      boolean btConnected = source.btConnected;
      boolean earphoneBleConnected = source.earphoneBleConnected;
      boolean cmdPass = source.cmdPass;
      String earphoneMac = source.earphoneMac;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reason, "reason");
      // The constructor checks both values again, so on this path each one is checked twice.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(earphoneMac, "earphoneMac");
      return new NotReady(reason, btConnected, earphoneBleConnected, cmdPass, earphoneMac);
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof NotReady)) {
         return false;
      } else {
         NotReady notReady = (NotReady)other;
         // Fields are compared in constructor order, with the two strings compared by value and
         // the three flags compared directly.
         if (!kotlin.jvm.internal.Intrinsics.areEqual(this.reason, notReady.reason)) {
            return false;
         } else if (this.btConnected != notReady.btConnected) {
            return false;
         } else if (this.earphoneBleConnected != notReady.earphoneBleConnected) {
            return false;
         } else if (this.cmdPass != notReady.cmdPass) {
            return false;
         } else {
            return kotlin.jvm.internal.Intrinsics.areEqual(this.earphoneMac, notReady.earphoneMac);
         }
      }
   }

   public int hashCode() {
      // reason's hash times 31 seeds the chain, the three flags are folded in through
      // HashCombiner.combineBoolean with 31, and the MAC's hash is added last.
      return this.earphoneMac.hashCode() + HashCombiner.combineBoolean(this.cmdPass, HashCombiner.combineBoolean(this.earphoneBleConnected, HashCombiner.combineBoolean(this.btConnected, this.reason.hashCode() * 31, 31), 31), 31);
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("NotReady(reason=");
      builder.append(this.reason);
      builder.append(", btConnected=");
      builder.append(this.btConnected);
      builder.append(", earphoneBleConnected=");
      builder.append(this.earphoneBleConnected);
      builder.append(", cmdPass=");
      builder.append(this.cmdPass);
      builder.append(", earphoneMac=");
      return HashCombiner.appendAndBuild(builder, this.earphoneMac, ')');
   }
}
