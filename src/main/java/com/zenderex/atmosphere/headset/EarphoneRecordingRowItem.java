/*
 * Immutable value holding an id, an EarSide, a title, a duration in seconds, a protocol side code,
 * raw and 16-bit file name values, a size in bytes and a source type. equals, hashCode and
 * toString cover every field, including downloadType, which the constructor fixes at -1.
 */
package com.zenderex.atmosphere.headset;

import com.galtavo.transaient.proider.net.HashCombiner;


public final class EarphoneRecordingRowItem {

   /**
    * Always -1, because the constructor sets it and it is not a parameter.
    */
   public final int downloadType;
   public final int durationSec;
   public final long fileNameRaw;
   public final int fileNameUint16;
   public final long fileSizeBytes;
   /**
    * Set from the constructor parameter id and printed by toString under the label id.
    */
   public final String rowId;
   public final int offlineRecordSourceType;
   public final int protocolEarSide;
   public final EarSide side;
   public final String title;

   /**
    * id, side and title are checked for null before any field is assigned, so a null one throws
    * and no object is created. The numeric arguments are stored unchecked.
    */
   public EarphoneRecordingRowItem(String id, EarSide side, String title, int durationSec, int protocolEarSide, long fileNameRaw, int fileNameUint16, long fileSizeBytes, int offlineRecordSourceType) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(side, "side");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
      this.rowId = id;
      this.side = side;
      this.title = title;
      this.durationSec = durationSec;
      this.protocolEarSide = protocolEarSide;
      this.fileNameRaw = fileNameRaw;
      this.fileNameUint16 = fileNameUint16;
      this.fileSizeBytes = fileSizeBytes;
      this.offlineRecordSourceType = offlineRecordSourceType;
      this.downloadType = -1;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof EarphoneRecordingRowItem)) {
         return false;
      } else {
         EarphoneRecordingRowItem item = (EarphoneRecordingRowItem)other;
         if (!kotlin.jvm.internal.Intrinsics.areEqual(this.rowId, item.rowId)) {
            return false;
         } else if (this.side != item.side) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, item.title)) {
            return false;
         } else if (this.durationSec != item.durationSec) {
            return false;
         } else if (this.protocolEarSide != item.protocolEarSide) {
            return false;
         } else if (this.fileNameRaw != item.fileNameRaw) {
            return false;
         } else if (this.fileNameUint16 != item.fileNameUint16) {
            return false;
         } else if (this.fileSizeBytes != item.fileSizeBytes) {
            return false;
         } else if (this.offlineRecordSourceType != item.offlineRecordSourceType) {
            return false;
         } else {
            // Every instance has downloadType -1, so this last test never changes the outcome
            // between two rows.
            return this.downloadType == item.downloadType;
         }
      }
   }

   public int hashCode() {
      // The seed is (side's hash plus rowId's hash times 31) times 31. title and the seven numeric
      // fields are then folded in order through HashCombiner.combine with 31, and downloadType's
      // hash, a constant -1, is added at the end.
      return Integer.hashCode(this.downloadType) + HashCombiner.combine(this.offlineRecordSourceType, HashCombiner.combine(this.fileSizeBytes, HashCombiner.combine(this.fileNameUint16, HashCombiner.combine(this.fileNameRaw, HashCombiner.combine(this.protocolEarSide, HashCombiner.combine(this.durationSec, HashCombiner.combine(this.title, (this.side.hashCode() + this.rowId.hashCode() * 31) * 31, 31), 31), 31), 31), 31), 31), 31);
   }

   public String toString() {
      // Fields are printed in constructor order, ending with downloadType. That value is handed
      // with ')' to HashCombiner.appendAndBuild, and the string it returns is the result.
      StringBuilder builder = new StringBuilder("EarphoneRecordingRowItem(id=");
      builder.append(this.rowId);
      builder.append(", side=");
      builder.append(this.side);
      builder.append(", title=");
      builder.append(this.title);
      builder.append(", durationSec=");
      builder.append(this.durationSec);
      builder.append(", protocolEarSide=");
      builder.append(this.protocolEarSide);
      builder.append(", fileNameRaw=");
      builder.append(this.fileNameRaw);
      builder.append(", fileNameUint16=");
      builder.append(this.fileNameUint16);
      builder.append(", fileSizeBytes=");
      builder.append(this.fileSizeBytes);
      builder.append(", offlineRecordSourceType=");
      builder.append(this.offlineRecordSourceType);
      builder.append(", downloadType=");
      return HashCombiner.appendAndBuild(builder, this.downloadType, ')');
   }
}
