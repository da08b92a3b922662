/*
 * Immutable pair of a network interface name and an IP string; equality and hashing both use the
 * two fields, and SortComparator orders lists of these pairs.
 */
package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.StringHelper;

public final class IfaceIp {
   @NonNull
   public final String iface;
   @NonNull
   public final String ip;

   public IfaceIp(@NonNull String iface, @NonNull String ip) {
      this.iface = iface;
      this.ip = ip;
   }

   @Override
   public final boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof IfaceIp)) {
         return false;
      } else {
         IfaceIp that = (IfaceIp) other;
         if (!kotlin.jvm.internal.Intrinsics.areEqual(this.iface, that.iface)) {
            return false;
         } else {
            return kotlin.jvm.internal.Intrinsics.areEqual(this.ip, that.ip);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Combines both fields with the usual 31 multiplier, so pairs that are equal by equals also
      // hash alike.
      return this.iface.hashCode() * 31 + this.ip.hashCode();
   }

   @NonNull
   @Override
   public final String toString() {
      // Renders as IfaceIp(iface=..., ip=...), with both fields shown.
      return StringHelper.appendStrings(new StringBuilder("IfaceIp(iface=").append(this.iface).append(", ip="), this.ip, ")");
   }
}
