/*
 * Singleton RecordingState for a cancelled recording, reached through INSTANCE and compared by
 * identity.
 */
package com.zenderex.atmosphere.headset;

public final class RecordingCancelled extends RecordingState {

    public static final RecordingCancelled INSTANCE = new RecordingCancelled();
}
