/*
 * Wraps a non-null SceneType; the constructor accepts only the AiDH variant and stores it under
 * the general type.
 */
package app.recording2;

import com.galtavo.entity.ann.SceneType;

public final class SceneTypeHolder {
    public final SceneType sceneType;

    public SceneTypeHolder(SceneType.AiDH mSceneType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mSceneType, "mSceneType");
        this.sceneType = mSceneType;

    }


}
