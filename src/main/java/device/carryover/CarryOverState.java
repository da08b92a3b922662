/*
 * Immutable value holder describing a carry-over device: a model type, a color list, a directory
 * name, feature ids, twelve boolean capability flags, a fallback display name and a model string.
 * CarryOverDevice reads most of these fields to answer its queries. equals, hashCode and toString
 * each walk all eighteen fields in declaration order. A new field therefore has to be added to all
 * three, so that equal instances keep hashing alike.
 */
package device.carryover;

import androidx.annotation.NonNull;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.galtavo.transaient.proider.net.HashCombiner;

import device.color.DeviceColor;

import unnamed.StringHelper;

public final class CarryOverState {
    /**
     * Compared with == in equals, so two states are equal only when they hold the same AirModel
     * instance.
     */
    @NonNull
    public final AirModel lastKnownDeviceType;
    /**
     * Compared with Intrinsics.areEqual, which defers to List.equals, so lists with the same
     * colors in the same order match.
     */
    @NonNull
    public final List<DeviceColor> supportedDeviceColors;
    @NonNull
    public final String pagDeviceDirectory;
    /**
     * Raw List returned by CarryOverDevice.getSupportedModes; its element type is not fixed here.
     */
    @NonNull
    public final List featureIds;
    /**
     * Each flag backs one CarryOverDevice query: showCallTabInNotes answers isWirelessCharging,
     * supportWelnoVel answers hasFirmwareUpdate, supportCallRecording answers isVisible,
     * supportEarphoneStartStopRecordingKey answers supportsSpp,
     * supportEarphoneNoCallStartStopRecordingKey answers hasBleControl, and
     * useCallModeRecordingKeyProtocol answers isEnabledByDefault.
     */
    public final boolean showCallTabInNotes;
    public final boolean supportWelnoVel;
    public final boolean supportCallRecording;
    public final boolean supportEarphoneStartStopRecordingKey;
    public final boolean supportEarphoneNoCallStartStopRecordingKey;
    public final boolean useCallModeRecordingKeyProtocol;
    /**
     * supportAudioVideoTranslation answers hasEqSupport, showNoteDownloadEntry answers
     * hasAncCapability, showTranscriptionViewRecordings answers hasPhysicalButton,
     * supportCabLongPressMelraNex answers hasLowLatency, supportCabAiOpenWelnoVel answers
     * hasSpatialAudio, and whetherToDisplayInspirationGuidance answers hasGestureControl.
     */
    public final boolean supportAudioVideoTranslation;
    public final boolean showNoteDownloadEntry;
    public final boolean showTranscriptionViewRecordings;
    public final boolean supportCabLongPressMelraNex;
    public final boolean supportCabAiOpenWelnoVel;
    public final boolean whetherToDisplayInspirationGuidance;
    /**
     * Read in this class only by equals, hashCode and toString.
     */
    @NonNull
    public final String displayNameFallback;
    /**
     * Returned by CarryOverDevice.getModelName.
     */
    @NonNull
    public final String deviceModel;

    public CarryOverState(@NonNull AirModel lastKnownDeviceType,
                          @NonNull List<DeviceColor> supportedDeviceColors,
                          @NonNull String pagDeviceDirectory,
                          @NonNull List featureIds,
                          boolean showCallTabInNotes,
                          boolean supportWelnoVel,
                          boolean supportCallRecording,
                          boolean supportEarphoneStartStopRecordingKey,
                          boolean supportEarphoneNoCallStartStopRecordingKey,
                          boolean useCallModeRecordingKeyProtocol,
                          boolean supportAudioVideoTranslation,
                          boolean showNoteDownloadEntry,
                          boolean showTranscriptionViewRecordings,
                          boolean supportCabLongPressMelraNex,
                          boolean supportCabAiOpenWelnoVel,
                          boolean whetherToDisplayInspirationGuidance,
                          @NonNull String displayNameFallback,
                          @NonNull String deviceModel) {
        // Stores each argument as given, keeping the lists by reference, so if the caller changes
        // them later, this state and its hash change too.
        super();
        this.lastKnownDeviceType = lastKnownDeviceType;
        this.supportedDeviceColors = supportedDeviceColors;
        this.pagDeviceDirectory = pagDeviceDirectory;
        this.featureIds = featureIds;
        this.showCallTabInNotes = showCallTabInNotes;
        this.supportWelnoVel = supportWelnoVel;
        this.supportCallRecording = supportCallRecording;
        this.supportEarphoneStartStopRecordingKey = supportEarphoneStartStopRecordingKey;
        this.supportEarphoneNoCallStartStopRecordingKey = supportEarphoneNoCallStartStopRecordingKey;
        this.useCallModeRecordingKeyProtocol = useCallModeRecordingKeyProtocol;
        this.supportAudioVideoTranslation = supportAudioVideoTranslation;
        this.showNoteDownloadEntry = showNoteDownloadEntry;
        this.showTranscriptionViewRecordings = showTranscriptionViewRecordings;
        this.supportCabLongPressMelraNex = supportCabLongPressMelraNex;
        this.supportCabAiOpenWelnoVel = supportCabAiOpenWelnoVel;
        this.whetherToDisplayInspirationGuidance = whetherToDisplayInspirationGuidance;
        this.displayNameFallback = displayNameFallback;
        this.deviceModel = deviceModel;
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference short-circuits to true before any field is read.
        if (this == other) return true;
        // instanceof also rejects null.
        if (!(other instanceof CarryOverState)) return false;
        CarryOverState that = (CarryOverState) other;
        if (!(this.lastKnownDeviceType == that.lastKnownDeviceType)) return false;
        if (!Intrinsics.areEqual(this.supportedDeviceColors, that.supportedDeviceColors))
            return false;
        if (!Intrinsics.areEqual(this.pagDeviceDirectory, that.pagDeviceDirectory))
            return false;
        if (!Intrinsics.areEqual(this.featureIds, that.featureIds)) return false;
        // Flags are compared one by one in declaration order; the first difference returns false.
        if (!(this.showCallTabInNotes == that.showCallTabInNotes)) return false;
        if (!(this.supportWelnoVel == that.supportWelnoVel)) return false;
        if (!(this.supportCallRecording == that.supportCallRecording)) return false;
        if (!(this.supportEarphoneStartStopRecordingKey == that.supportEarphoneStartStopRecordingKey))
            return false;
        if (!(this.supportEarphoneNoCallStartStopRecordingKey == that.supportEarphoneNoCallStartStopRecordingKey))
            return false;
        if (!(this.useCallModeRecordingKeyProtocol == that.useCallModeRecordingKeyProtocol))
            return false;
        if (!(this.supportAudioVideoTranslation == that.supportAudioVideoTranslation))
            return false;
        if (!(this.showNoteDownloadEntry == that.showNoteDownloadEntry)) return false;
        if (!(this.showTranscriptionViewRecordings == that.showTranscriptionViewRecordings))
            return false;
        if (!(this.supportCabLongPressMelraNex == that.supportCabLongPressMelraNex))
            return false;
        if (!(this.supportCabAiOpenWelnoVel == that.supportCabAiOpenWelnoVel))
            return false;
        if (!(this.whetherToDisplayInspirationGuidance == that.whetherToDisplayInspirationGuidance))
            return false;
        if (!Intrinsics.areEqual(this.displayNameFallback, that.displayNameFallback))
            return false;
        if (!Intrinsics.areEqual(this.deviceModel, that.deviceModel)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Polynomial hash with multiplier 31: each step adds a field's contribution to the running
        // result and multiplies by 31, with the String and boolean steps routed through
        // HashCombiner. If lastKnownDeviceType hashes to 1 and the color list to 2, the first two
        // steps give 31 and then (2 + 31) * 31 = 1023. Overflow wraps silently in int arithmetic.
        int result = lastKnownDeviceType.hashCode() * 31;
        result = (supportedDeviceColors.hashCode() + result) * 31;
        result = HashCombiner.combine(pagDeviceDirectory, result, 31);
        result = (featureIds.hashCode() + result) * 31;
        result = HashCombiner.combineBoolean(showCallTabInNotes, result, 31);
        result = HashCombiner.combineBoolean(supportWelnoVel, result, 31);
        result = HashCombiner.combineBoolean(supportCallRecording, result, 31);
        result = HashCombiner.combineBoolean(supportEarphoneStartStopRecordingKey, result, 31);
        result = HashCombiner.combineBoolean(supportEarphoneNoCallStartStopRecordingKey, result, 31);
        result = HashCombiner.combineBoolean(useCallModeRecordingKeyProtocol, result, 31);
        result = HashCombiner.combineBoolean(supportAudioVideoTranslation, result, 31);
        result = HashCombiner.combineBoolean(showNoteDownloadEntry, result, 31);
        result = HashCombiner.combineBoolean(showTranscriptionViewRecordings, result, 31);
        result = HashCombiner.combineBoolean(supportCabLongPressMelraNex, result, 31);
        result = HashCombiner.combineBoolean(supportCabAiOpenWelnoVel, result, 31);
        result = HashCombiner.combineBoolean(whetherToDisplayInspirationGuidance, result, 31);
        result = HashCombiner.combine(displayNameFallback, result, 31);
        // The last field is added without a further multiply, which closes the chain.
        return deviceModel.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Lists each field as name=value in declaration order under the label CarryOver. The
        // builder, deviceModel and the closing ')' then go to StringHelper.appendStringChar for
        // the final step.
        return StringHelper.appendStringChar(new StringBuilder("CarryOver(lastKnownDeviceType=").append(this.lastKnownDeviceType).append(", supportedDeviceColors=").append(this.supportedDeviceColors).append(", pagDeviceDirectory=").append(this.pagDeviceDirectory).append(", featureIds=").append(this.featureIds).append(", showCallTabInNotes=").append(this.showCallTabInNotes).append(", supportWelnoVel=").append(this.supportWelnoVel).append(", supportCallRecording=").append(this.supportCallRecording).append(", supportEarphoneStartStopRecordingKey=").append(this.supportEarphoneStartStopRecordingKey).append(", supportEarphoneNoCallStartStopRecordingKey=").append(this.supportEarphoneNoCallStartStopRecordingKey).append(", useCallModeRecordingKeyProtocol=").append(this.useCallModeRecordingKeyProtocol).append(", supportAudioVideoTranslation=").append(this.supportAudioVideoTranslation).append(", showNoteDownloadEntry=").append(this.showNoteDownloadEntry).append(", showTranscriptionViewRecordings=").append(this.showTranscriptionViewRecordings).append(", supportCabLongPressMelraNex=").append(this.supportCabLongPressMelraNex).append(", supportCabAiOpenWelnoVel=").append(this.supportCabAiOpenWelnoVel).append(", whetherToDisplayInspirationGuidance=").append(this.whetherToDisplayInspirationGuidance).append(", displayNameFallback=").append(this.displayNameFallback).append(", deviceModel="), this.deviceModel, ')');
    }
}
