package com.zenderex.atmosphere.headset;

/**
 * 录音流程状态。
 */
public abstract class RecordingState {
}
