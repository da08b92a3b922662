/*
 * RecordingState variant that holds a caller-supplied reason and a code the constructor fixes at
 * -3.
 */
package com.zenderex.atmosphere.headset;

import com.galtavo.transaient.proider.net.HashCombiner;


public final class PlayDownlinkStopControlFailed extends RecordingState {

   public final int code;
   public final String reason;

   public PlayDownlinkStopControlFailed(String reason) {
      super();
      // A null reason throws before code or reason is assigned.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reason, "reason");
      this.code = -3;
      this.reason = reason;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PlayDownlinkStopControlFailed)) {
         return false;
      } else {
         PlayDownlinkStopControlFailed failed = (PlayDownlinkStopControlFailed)other;
         // code is -3 in every instance, so equality rests on reason alone.
         if (this.code != failed.code) {
            return false;
         } else {
            return kotlin.jvm.internal.Intrinsics.areEqual(this.reason, failed.reason);
         }
      }
   }

   public int hashCode() {
      // Integer.hashCode(-3) is -3, so the hash is reason's hash minus 93. For reason "a" the
      // result is 97 - 93 = 4.
      return this.reason.hashCode() + Integer.hashCode(this.code) * 31;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("PlayDownlinkStopControlFailed(code=");
      builder.append(this.code);
      builder.append(", reason=");
      return HashCombiner.appendAndBuild(builder, this.reason, ')');
   }
}
