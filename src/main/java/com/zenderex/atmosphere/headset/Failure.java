/*
 * Failed outcome in the MelraNexBytesResult hierarchy, carrying one DownloadError. Two failures
 * are equal exactly when their errors are equal.
 */
package com.zenderex.atmosphere.headset;

public final class Failure extends MelraNexBytesResult {

   public final DownloadError error;

   public Failure(DownloadError error) {
      super();
      this.error = error;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Failure)) {
         return false;
      } else {
         Failure failure = (Failure)other;
         return kotlin.jvm.internal.Intrinsics.areEqual(this.error, failure.error);
      }
   }

   public int hashCode() {
      // The hash is the error's own hash, which keeps it consistent with the areEqual test in
      // equals.
      return this.error.hashCode();
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("Failure(error=");
      builder.append(this.error);
      builder.append(')');
      return builder.toString();
   }
}
