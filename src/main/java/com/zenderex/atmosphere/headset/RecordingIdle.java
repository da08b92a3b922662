/*
 * Singleton RecordingState for an idle recorder, reached through INSTANCE.
 */
package com.zenderex.atmosphere.headset;

public final class RecordingIdle extends RecordingState {

    public static final RecordingIdle INSTANCE = new RecordingIdle();
}
