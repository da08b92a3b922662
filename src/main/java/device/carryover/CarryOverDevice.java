/*
 * Adapts a nullable CarryOverState to the AdaptationConfig interface, answering each query from
 * one field of that state. With no state, isWirelessCharging, hasGestureControl, hasPhysicalButton
 * and isVisible answer true, and the other boolean queries answer false. The list and string
 * getters fall back to defaultSupportedColors, an empty list, an empty string or "default".
 * matchesDevice, getDefaultPreference and getImageName return constants regardless of state.
 */
package device.carryover;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.string.R;

import kotlin.collections.EmptyList;

import java.util.List;

import app.ble.connect.DeviceHelper;

import app.device.adaptation.ConnectionType;
import app.device.adaptation.AdaptationConfig;

import app.reflect.CompatUtils;

import device.color.DeviceColor;

import kotlin.collections.CollectionsKt;

public final class CarryOverDevice implements AdaptationConfig {
   /**
    * Black and white themes from DeviceHelper, built once and used by getSupportedColors whenever
    * no state or no color list is held.
    */
   public static final List<DeviceColor> defaultSupportedColors = CollectionsKt.listOf(new DeviceColor[]{DeviceHelper.createBlackTheme(), DeviceHelper.createWhiteTheme()});
   /**
    * Null means every query takes its default; the field is final, so a device keeps the state it
    * was built with.
    */
   @Nullable
   public final CarryOverState carryOver;

   public CarryOverDevice(@Nullable CarryOverState carryOver) {
      super();
      this.carryOver = carryOver;
   }

   @Override
   public final boolean hasBleControl() {
      CarryOverState state = this.carryOver;
      return state != null ? state.supportEarphoneNoCallStartStopRecordingKey : false;
   }

   @Override
   public final boolean hasAncCapability() {
      CarryOverState state = this.carryOver;
      return state != null ? state.showNoteDownloadEntry : false;
   }

   @Override
   public final boolean hasEqSupport() {
      CarryOverState state = this.carryOver;
      return state != null ? state.supportAudioVideoTranslation : false;
   }

   @Override
   @NonNull
   public final List getSupportedColors() {
      List colors;
      // The labeled block exits early with the state's list only when both the state and the list
      // are non-null. Every other path falls through to the shared default, so the result is never
      // null.
      resolved:
      {
         CarryOverState state = this.carryOver;
         if (state != null) {
            colors = state.supportedDeviceColors;
            if (colors != null) {
               break resolved;
            }
         }

         colors = defaultSupportedColors;
      }

      return colors;
   }

   @Override
   public final boolean isWirelessCharging() {
      CarryOverState state = this.carryOver;
      // Defaults to true without state, unlike most flags here.
      return state != null ? state.showCallTabInNotes : true;
   }

   @Override
   @NonNull
   public final List getSupportedModes() {
      List features;
      resolved:
      {
         CarryOverState state = this.carryOver;
         if (state != null) {
            features = state.featureIds;
            if (features != null) {
               break resolved;
            }
         }

         // EmptyList.INSTANCE is Kotlin's shared immutable empty list, so callers cannot add to
         // it.
         features = EmptyList.INSTANCE;
      }

      return features;
   }

   @Override
   public final boolean matchesDevice(@NonNull TwsDeviceState twsState) {
      // Always false, so no TwsDeviceState is ever matched to this config.
      return false;
   }

   @Override
   @NonNull
   public final String getModelName() {
      CarryOverState state = this.carryOver;
      String model;
      if (state != null) {
         model = state.deviceModel;
      } else {
         model = null;
      }

      // Both a missing state and a null model end up as an empty string.
      if (model == null) {
         model = "";
      }

      return model;
   }

   @Override
   public final boolean hasLowLatency() {
      CarryOverState state = this.carryOver;
      return state != null ? state.supportCabLongPressMelraNex : false;
   }

   @Override
   public final boolean supportsSpp() {
      CarryOverState state = this.carryOver;
      return state != null ? state.supportEarphoneStartStopRecordingKey : false;
   }

   @Override
   public final boolean hasGestureControl() {
      CarryOverState state = this.carryOver;
      return state != null ? state.whetherToDisplayInspirationGuidance : true;
   }

   @Override
   public final boolean hasSpatialAudio() {
      CarryOverState state = this.carryOver;
      return state != null ? state.supportCabAiOpenWelnoVel : false;
   }

   @Override
   @NonNull
   public final ConnectionType getDefaultPreference() {
      // Fixed to SPP whatever the state holds.
      return ConnectionType.SPP;
   }

   @Override
   public final boolean isEnabledByDefault() {
      CarryOverState state = this.carryOver;
      return state != null ? state.useCallModeRecordingKeyProtocol : false;
   }

   @Override
   public final boolean hasPhysicalButton() {
      CarryOverState state = this.carryOver;
      return state != null ? state.showTranscriptionViewRecordings : true;
   }

   @Override
   @NonNull
   public final String getImageName(@NonNull TwsDeviceState twsState) {
      // Looks up the localized unknown-device name through CompatUtils and ignores twsState.
      return CompatUtils.getStringRes(R.string.device_unknown_default_display_name);
   }

   @Override
   @NonNull
   public final String getTitle() {
      String directory;
      resolved:
      {
         CarryOverState state = this.carryOver;
         if (state != null) {
            directory = state.pagDeviceDirectory;
            if (directory != null) {
               break resolved;
            }
         }

         // Directory name used when the state or its directory is missing.
         directory = "default";
      }

      return directory;
   }

   @Override
   public final boolean isVisible() {
      CarryOverState state = this.carryOver;
      return state != null ? state.supportCallRecording : true;
   }

   @Override
   public final boolean hasFirmwareUpdate() {
      CarryOverState state = this.carryOver;
      return state != null ? state.supportWelnoVel : false;
   }
}
