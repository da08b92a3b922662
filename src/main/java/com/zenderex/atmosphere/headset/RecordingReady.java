/*
 * Singleton RecordingState for a ready recorder, reached through INSTANCE.
 */
package com.zenderex.atmosphere.headset;

public final class RecordingReady extends RecordingState {

    public static final RecordingReady INSTANCE = new RecordingReady();
}
