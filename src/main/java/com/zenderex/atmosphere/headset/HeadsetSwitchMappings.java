/*
 * Builds three static lookup tables, each indexed by an enum constant's ordinal, that turn
 * HeadsetPhase, AvPcmDispatchMode and RecordScene values into small case numbers for switch
 * statements; any entry not set stays 0. Each assignment sits in its own try, so a
 * NoSuchFieldError from a missing constant leaves only that entry unset instead of failing class
 * initialization.
 */
package com.zenderex.atmosphere.headset;

import com.zenderex.atmosphere.headset.av.AvPcmDispatchMode;

import wuqi.tool.android.sdk.RecordScene;

/**
 * when 分支所用的枚举序号映射表。
 */
public abstract class HeadsetSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // 下标为枚举常量的 ordinal
        int[] phaseMapping = new int[HeadsetPhase.values().length];
        try {
            HeadsetPhase phase = HeadsetPhase.IDLE;
            // The HeadsetPhase entries use fixed indices rather than ordinal(): index 1 gets 1,
            // index 0 gets 2 and index 2 gets 3. HeadsetPhase needs at least three constants,
            // because an out-of-range index is not caught.
            phaseMapping[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            HeadsetPhase phase = HeadsetPhase.IDLE;
            phaseMapping[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            HeadsetPhase phase = HeadsetPhase.IDLE;
            phaseMapping[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = phaseMapping;
        int[] dispatchModeMapping = new int[AvPcmDispatchMode.values().length];
        try {
            // Example: if WelnoVel has ordinal 4, entry 4 becomes 1, so a switch on this table
            // sends WelnoVel to case 1, while unmapped modes stay 0 and reach the default branch.
            dispatchModeMapping[AvPcmDispatchMode.WelnoVel.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            dispatchModeMapping[AvPcmDispatchMode.CallOnlineRecording.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$1 = dispatchModeMapping;
        int[] recordSceneMapping = new int[RecordScene.values().length];
        try {
            recordSceneMapping[RecordScene.AUDIO_VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            recordSceneMapping[RecordScene.CALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$2 = recordSceneMapping;
    }
}
