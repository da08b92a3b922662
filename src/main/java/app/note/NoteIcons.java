package app.note;

import com.galtavo.entity.ann.SceneKt;
import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.R;

import app.beauty.ResultKt;
import core.Failure;
import io.reactivex.disposables.c;
import text.regex.StringUtils2;

public abstract class NoteIcons {
    /**
     * Maps a scene to its note icon. Any scene no branch matches gets shap_note_default, which
     * iconForNote treats as "not resolved yet".
     */
    public static final int iconForScene(SceneType sceneType) {
        return (c.d(sceneType, SceneType.AudioVideoTranslation.INSTANCE) || c.d(sceneType, SceneType.SimultaneousInterpretation.INSTANCE)) ? R.drawable.icon_note_simultaneous_interpretation : (c.d(sceneType, SceneType.OfflineCallRecording.INSTANCE) || c.d(sceneType, SceneType.OfflineLiveRecording.INSTANCE) || c.d(sceneType, SceneType.CallRecording.INSTANCE) || c.d(sceneType, SceneType.OfflineTranscription.INSTANCE) || c.d(sceneType, SceneType.RecordingTranscription.INSTANCE)) ? R.drawable.icon_note_recording_transcription : c.d(sceneType, SceneType.PhoneticTranslation.INSTANCE) ? R.drawable.icon_note_phonetic_translation : (c.d(sceneType, SceneType.WelnoVel.INSTANCE) || c.d(sceneType, SceneType.VideoTranscription.INSTANCE)) ? R.drawable.tuiroomkit_icon_conference : c.d(sceneType, SceneType.ElneZo.INSTANCE) ? R.drawable.icon_note_leading : R.drawable.shap_note_default;
    }

    public static final int iconForNote(NoteInfo noteInfo) {
        c.j(noteInfo, "<this>");
        SceneType noteScene = noteInfo.getNoteScene();
        String code = null;
        SceneType noteScene2 = noteInfo.getNoteScene();
        if (noteScene2 != null) {
            code = noteScene2.getCode();
        }
        int iconForScene = iconForScene(noteScene);
        // The code string is retried only when the scene object gave the default icon. A resolved
        // icon is returned as is.
        if (iconForScene == R.drawable.shap_note_default) {
            if (code == null) {
                code = "";
            } else {
                code = StringUtils2.trim(code).toString();
            }
            // A missing or blank code skips the lookup. For example, "  " trims to "" and the
            // default icon is returned.
            if (code.length() != 0) {
                Object f;
                try {
                    // toSceneType may throw on an unrecognised code. The throwable is caught so
                    // the note still gets an icon.
                    f = Integer.valueOf(iconForScene(SceneKt.toSceneType(code)));
                } catch (Throwable th) {
                    f = ResultKt.createFailure(th);
                }
                // A failed lookup falls back to the default icon
                return ((Number) (f instanceof Failure ? iconForScene : f)).intValue();
            }
        }
        return iconForScene;
    }
}
