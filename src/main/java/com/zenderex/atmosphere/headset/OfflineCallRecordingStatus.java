/*
 * Immutable value describing an offline call recording: whether it is running, elapsed seconds, a
 * title, ear side, recording type and a file-name number. A mask constructor fills defaults into
 * the full constructor. equals, hashCode and toString cover all six fields.
 */
package com.zenderex.atmosphere.headset;

import com.galtavo.transaient.proider.net.HashCombiner;

import com.galtavo.string.R;
import app.reflect.CompatUtils;


public final class OfflineCallRecordingStatus {
   public final boolean isRecording;
   public final int elapsedSec;
   public final String title;
   public final int earSide;
   public final int recordingType;
   public final int fileNameUint16;

   // mask 中置位的参数改用默认值
   public OfflineCallRecordingStatus(boolean isRecording, int elapsedSec, String title, int mask) {
      // Mask bit 4 swaps in the offline_call_recording_title string resource, bit 2 forces
      // elapsedSec to 0, and bit 0x10 makes recordingType 1 instead of 0. earSide and
      // fileNameUint16 are always 0. Example: mask 6 with elapsedSec 42 gives the default title,
      // elapsedSec 0 and recordingType 0.
      this((mask & 4) != 0 ? CompatUtils.getStringRes(R.string.offline_call_recording_title) : title, (mask & 2) != 0 ? 0 : elapsedSec, 0,
            (mask & 0x10) != 0 ? 1 : 0, 0, isRecording);
   }

   public OfflineCallRecordingStatus(String title, int elapsedSec, int earSide, int recordingType, int fileNameUint16, boolean isRecording) {
      // title must be non-null. A null title throws before any field is assigned.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
      this.isRecording = isRecording;
      this.elapsedSec = elapsedSec;
      this.title = title;
      this.earSide = earSide;
      this.recordingType = recordingType;
      this.fileNameUint16 = fileNameUint16;
   }

   @Override
   public final String toString() {
      return HashCombiner.appendAndBuild(new StringBuilder("OfflineCallRecordingStatus(isRecording=").append(this.isRecording)
            .append(", elapsedSec=").append(this.elapsedSec).append(", title=").append(this.title).append(", earSide=").append(this.earSide)
            .append(", recordingType=").append(this.recordingType).append(", fileNameUint16="), this.fileNameUint16, ')');
   }

   @Override
   public final int hashCode() {
      // Fields are folded in the same order equals checks them, with fileNameUint16 added last.
      int result = Boolean.hashCode(this.isRecording) * 31;
      result = HashCombiner.combine(this.elapsedSec, result, 31);
      result = HashCombiner.combine(this.title, result, 31);
      result = HashCombiner.combine(this.earSide, result, 31);
      result = HashCombiner.combine(this.recordingType, result, 31);
      return Integer.hashCode(this.fileNameUint16) + result;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof OfflineCallRecordingStatus)) {
         return false;
      } else {
         OfflineCallRecordingStatus status = (OfflineCallRecordingStatus) other;
         if (this.isRecording != status.isRecording) {
            return false;
         } else if (this.elapsedSec != status.elapsedSec) {
            return false;
         } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.title, status.title)) {
            return false;
         } else if (this.earSide != status.earSide) {
            return false;
         } else if (this.recordingType != status.recordingType) {
            return false;
         } else {
            return this.fileNameUint16 == status.fileNameUint16;
         }
      }
   }
}
