/*
 * Maps a note's scene type to a drawable resource id. iconForScene checks the scene against fixed
 * groups of scene objects and returns shap_note_default for anything else, including null.
 * iconForNote tries the scene directly first. If that gives the default, it parses the scene's
 * trimmed code with toSceneType and looks that up instead, and it keeps the default when the parse
 * throws.
 */
package app.note;

import com.galtavo.entity.ann.SceneKt;
import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.R;

import app.beauty.ResultKt;
import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;
import text.regex.StringUtils2;

public abstract class NoteIcons {
    /**
     * Checks run left to right and the first match wins; areEqual tolerates null, so a missing
     * scene falls through to the default drawable.
     */
    public static final int iconForScene(SceneType sceneType) {
        return (Intrinsics.areEqual(sceneType, SceneType.AudioVideoTranslation.INSTANCE) || Intrinsics.areEqual(sceneType, SceneType.SimultaneousInterpretation.INSTANCE)) ? R.drawable.icon_note_simultaneous_interpretation : (Intrinsics.areEqual(sceneType, SceneType.OfflineCallRecording.INSTANCE) || Intrinsics.areEqual(sceneType, SceneType.OfflineLiveRecording.INSTANCE) || Intrinsics.areEqual(sceneType, SceneType.CallRecording.INSTANCE) || Intrinsics.areEqual(sceneType, SceneType.OfflineTranscription.INSTANCE) || Intrinsics.areEqual(sceneType, SceneType.RecordingTranscription.INSTANCE)) ? R.drawable.icon_note_recording_transcription : Intrinsics.areEqual(sceneType, SceneType.PhoneticTranslation.INSTANCE) ? R.drawable.icon_note_phonetic_translation : (Intrinsics.areEqual(sceneType, SceneType.WelnoVel.INSTANCE) || Intrinsics.areEqual(sceneType, SceneType.VideoTranscription.INSTANCE)) ? R.drawable.tuiroomkit_icon_conference : Intrinsics.areEqual(sceneType, SceneType.ElneZo.INSTANCE) ? R.drawable.icon_note_leading : R.drawable.shap_note_default;
    }

    public static final int iconForNote(NoteInfo noteInfo) {
        Intrinsics.checkNotNullParameter(noteInfo, "<this>");
        SceneType noteScene = noteInfo.getNoteScene();
        // code stays null when the note has no scene, and becomes empty in the fallback below.
        String code = null;
        SceneType noteScene2 = noteInfo.getNoteScene();
        if (noteScene2 != null) {
            code = noteScene2.getCode();
        }
        int iconForScene = iconForScene(noteScene);
        // The second lookup runs only when the direct one gave the default, for example when the
        // scene object is not one of the listed instances but its code parses to one of them.
        if (iconForScene == R.drawable.shap_note_default) {
            if (code == null) {
                code = "";
            } else {
                code = StringUtils2.trim(code).toString();
            }
            // An empty or whitespace-only code skips parsing and returns the default.
            if (code.length() != 0) {
                Object f;
                // A success is boxed as an Integer and an exception is stored as a Result failure,
                // so the choice below can be made with a type check.
                try {
                    f = Integer.valueOf(iconForScene(SceneKt.toSceneType(code)));
                } catch (Throwable th) {
                    f = ResultKt.createFailure(th);
                }
                // A failed lookup falls back to the default icon
                return ((Number) (f instanceof Result.Failure ? iconForScene : f)).intValue();
            }
        }
        return iconForScene;
    }
}
