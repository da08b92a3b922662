/*
 * Bundles twelve headset components, including the connectivity and sound-effect slices, into one
 * immutable value object. Its equality, hash and text form are derived from all twelve fields in
 * declaration order. The constructor takes concrete adapter and controller types and stores each
 * one in a field of another declared type, so each argument must be assignable to its field.
 * Because the two slices define their own value equality, two snapshots built from equal slices
 * and equal other components compare equal.
 */
package com.galtavo.transaient;

import com.zenderex.atmosphere.headset.CabAiTranslateController;
import com.zenderex.atmosphere.headset.CabRomProvider;
import com.zenderex.atmosphere.headset.CabStateProvider;
import com.zenderex.atmosphere.headset.DeviceFunctionStore;
import com.zenderex.atmosphere.headset.EarphoneAppModeSetter;
import com.zenderex.atmosphere.headset.EarphoneFeatureApi;
import com.zenderex.atmosphere.headset.EarphoneStateProvider;
import com.zenderex.atmosphere.headset.EarphoneInstructionCallbacks;
import com.zenderex.atmosphere.headset.HeadsetStatusApi;
import com.zenderex.atmosphere.headset.RecordingSceneCallbacks;

import headset.state.CabServiceAdapter;
import headset.state.CabRomVersionProvider;
import headset.state.DeviceNameAdapter;
import headset.state.EarphoneDeviceController;
import headset.state.EarphoneInfoProvider;
import headset.state.EarphoneModeController;
import headset.state.HeadsetAiGateway;
import headset.state.HeadsetStatusProvider;
import headset.state.InstructionAdapter;
import headset.state.TranslationResultHandler;

public final class HeadsetModuleSnapshot {
    /**
     * This nested slice is compared by its own field-wise equals, not by identity.
     */
    public final ConnectivityModuleSlice connectivity;

    public final EarphoneInstructionCallbacks instruction;

    public final DeviceFunctionStore deviceMeta;

    public final EarphoneAppModeSetter appModeQueue;

    public final CabRomProvider cabRom;

    public final CabAiTranslateController aiControl;

    public final RecordingSceneCallbacks recordState;

    /**
     * This second nested slice is also compared field by field through its own equals.
     */
    public final SoundEffectModuleSlice sound;

    public final EarphoneStateProvider deviceInfo;

    public final HeadsetStatusApi generalOps;

    public final CabStateProvider cabState;

    public final EarphoneFeatureApi spatialOta;

    /**
     * Arguments come in the same order as the fields; the connectivity slice is first and the
     * sound slice is eighth, and nothing is null-checked here.
     */
    public HeadsetModuleSnapshot(ConnectivityModuleSlice connectivityModuleSlice, InstructionAdapter instructionAdapter, DeviceNameAdapter deviceNameAdapter, EarphoneModeController earphoneModeController, CabRomVersionProvider cabRomVersionProvider, HeadsetAiGateway headsetAiGateway, TranslationResultHandler translationResultHandler, SoundEffectModuleSlice soundEffectModuleSlice, EarphoneInfoProvider earphoneInfoProvider, HeadsetStatusProvider headsetStatusProvider, CabServiceAdapter cabServiceAdapter, EarphoneDeviceController earphoneDeviceController) {
        this.connectivity = connectivityModuleSlice;
        // From the instruction field on, each argument is stored as passed, with no validation.
        this.instruction = instructionAdapter;
        this.deviceMeta = deviceNameAdapter;
        this.appModeQueue = earphoneModeController;
        this.cabRom = cabRomVersionProvider;
        this.aiControl = headsetAiGateway;
        this.recordState = translationResultHandler;
        this.sound = soundEffectModuleSlice;
        this.deviceInfo = earphoneInfoProvider;
        this.generalOps = headsetStatusProvider;
        this.cabState = cabServiceAdapter;
        this.spatialOta = earphoneDeviceController;
    }

    @Override
    public final boolean equals(Object obj) {
        // The checks stop at the first unequal field and run in declaration order, from
        // connectivity to spatialOta.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HeadsetModuleSnapshot)) {
            return false;
        }
        HeadsetModuleSnapshot headsetModuleSnapshot = (HeadsetModuleSnapshot) obj;
        // areEqual accepts nulls on either side, so equals also works for fields that hashCode
        // would fail on.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.connectivity, headsetModuleSnapshot.connectivity)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.instruction, headsetModuleSnapshot.instruction)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.deviceMeta, headsetModuleSnapshot.deviceMeta)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.appModeQueue, headsetModuleSnapshot.appModeQueue)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.cabRom, headsetModuleSnapshot.cabRom)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.aiControl, headsetModuleSnapshot.aiControl)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.recordState, headsetModuleSnapshot.recordState)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.sound, headsetModuleSnapshot.sound)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.deviceInfo, headsetModuleSnapshot.deviceInfo)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.generalOps, headsetModuleSnapshot.generalOps)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.cabState, headsetModuleSnapshot.cabState)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.spatialOta, headsetModuleSnapshot.spatialOta)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the twelve field hashes left to right as h = h*31 + next, starting from
        // connectivity, with int overflow wrapping. For example, if connectivity hashes to 1 and
        // every other field to 0, the result is 31 to the eleventh power wrapped to int. If only
        // spatialOta hashes to 5, the result is 5. Every field is dereferenced, so all twelve must
        // be non-null.
        return this.spatialOta.hashCode() + ((this.cabState.hashCode() + ((this.generalOps.hashCode() + ((this.deviceInfo.hashCode() + ((this.sound.hashCode() + ((this.recordState.hashCode() + ((this.aiControl.hashCode() + ((this.cabRom.hashCode() + ((this.appModeQueue.hashCode() + ((this.deviceMeta.hashCode() + ((this.instruction.hashCode() + (this.connectivity.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The output reads HeadsetModuleSnapshot(connectivity=..., instruction=..., ...,
        // spatialOta=...), and the two slices print through their own toString in the same
        // name=value form.
        StringBuilder sb = new StringBuilder("HeadsetModuleSnapshot(connectivity=");
        sb.append(this.connectivity);
        sb.append(", instruction=");
        sb.append(this.instruction);
        sb.append(", deviceMeta=");
        sb.append(this.deviceMeta);
        sb.append(", appModeQueue=");
        sb.append(this.appModeQueue);
        sb.append(", cabRom=");
        sb.append(this.cabRom);
        sb.append(", aiControl=");
        sb.append(this.aiControl);
        sb.append(", recordState=");
        sb.append(this.recordState);
        sb.append(", sound=");
        sb.append(this.sound);
        sb.append(", deviceInfo=");
        sb.append(this.deviceInfo);
        sb.append(", generalOps=");
        sb.append(this.generalOps);
        sb.append(", cabState=");
        sb.append(this.cabState);
        sb.append(", spatialOta=");
        sb.append(this.spatialOta);
        sb.append(")");
        return sb.toString();
    }
}
