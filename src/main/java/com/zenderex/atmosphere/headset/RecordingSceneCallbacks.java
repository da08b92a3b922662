/*
 * Reports the current scene type and whether recording is on, and accepts a state object whose
 * handling may throw IOException.
 */
package com.zenderex.atmosphere.headset;

import com.galtavo.entity.ann.SceneType;

import java.io.IOException;

public interface RecordingSceneCallbacks {
    SceneType getCurrentRecordSceneType();

    boolean isRecording();

    void onStarryState(Object obj) throws IOException;
}
