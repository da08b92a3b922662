/*
 * Text-to-speech player that acts as an AudioControl on top of TextToSpeechConverter and is also
 * its own TtsCallback. speakWithLanguage stores the id and text, applies the stream type and
 * language, then calls speak. startTts later reports that stored id and text through
 * onStartCallback, while ttsDone, speakFailed and initFailed all run onFinishCallback. The
 * AudioControl playback methods do nothing beyond argument checks, and missing voice data raises
 * one confirmation dialog at a time.
 */
package app.phonetic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog;

import app.audio2.AudioControl;
import app.player.BluetoothUiHelper;
import app.reflect.CompatUtils;
import app.speech.SystemTtsEngine;
import app.speech.TextToSpeechConverter;
import app.speech.TtsCallback;
import app.speech.TtsEngine;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TtsPlayer extends TextToSpeechConverter implements AudioControl, TtsCallback {
    public final Context context;
    public final Function2 onStartCallback;
    public final Function0 onFinishCallback;

    /**
     * Id and text of the latest speakWithLanguage call, read back by startTts; each new call
     * overwrites them.
     */
    public String sourceId;
    public String sourceText;

    /**
     * Last dialog shown by voiceDataMissing, kept so that a second report does not open another
     * while it is visible.
     */
    public ConfirmTipDialog confirmDialog;

    public TtsPlayer(
            Context content,
            Function2 t,
            Function0 u
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
                content,
                "content"
        );

        this.context = content;
        this.onStartCallback = t;
        this.onFinishCallback = u;
        this.sourceId = "";
        this.sourceText = "";

        // Makes this object its own listener, so whatever the converter sends to listener lands in
        // the TtsCallback methods below.
        this.listener = this;
    }

    @Override
    public final void start() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void play(String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
                str,
                "it"
        );
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void feed(byte[] bArr) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
                bArr,
                "result"
        );
    }

    public final void speakWithLanguage(
            Activity activity,
            String id,
            String text,
            int streamType,
            String sourceLangCode
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
                id,
                "id"
        );
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
                text,
                "text"
        );
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(
                sourceLangCode,
                "sourceLangCode"
        );
        this.sourceId = id;
        this.sourceText = text;
        // The stream type is stored on the converter and, when the engine is a SystemTtsEngine, on
        // the engine as well; other engine types get only the converter field.
        this.streamType = streamType;
        TtsEngine ttsEngine = this.engine;
        SystemTtsEngine systemEngine = ttsEngine instanceof SystemTtsEngine ? (SystemTtsEngine) ttsEngine : null;
        if (systemEngine != null) {
            systemEngine.streamType = streamType;
        }
        // An empty language code keeps the current voice. Otherwise the code is stored as
        // voiceName and is pushed to the engine at once only when the converter is initialized and
        // has an engine.
        if (!TextUtils.isEmpty(sourceLangCode)) {
            this.voiceName = sourceLangCode;
            if (this.initialized && (ttsEngine = this.engine) != null) {
                ttsEngine.setLanguage(sourceLangCode);
            }
        }
        speak(
                activity,
                text
        );
    }

    @Override
    public final void speakFailed() {
        this.onFinishCallback.invoke();
    }

    @Override
    public final void startTts() {
        String sourceId = this.sourceId;
        // A null id or text is passed on as an empty string, so onStartCallback always gets two
        // non-null values.
        String safeStr = sourceId == null ? "" : sourceId;

        String sourceText = this.sourceText;
        String safeStr2 = sourceText != null ? sourceText : "";

        this.onStartCallback.invoke(
                safeStr,
                safeStr2
        );
    }

    @Override
    public final void ttsDone() {
        this.onFinishCallback.invoke();
    }

    @Override
    public final void initFailed() {
        this.onFinishCallback.invoke();
    }

    @Override
    public final void voiceDataMissing(
            String str
    ) {
        ConfirmTipDialog confirmTipDialog = this.confirmDialog;
        // A dialog that is already showing blocks a second one; a dismissed or never-created
        // dialog lets a new one be built.
        if (confirmTipDialog != null && confirmTipDialog.isShowing()) {
            return;
        }

        String stringRes = CompatUtils.getStringRes(R.string.currently_does_not_support_voice_playback);
        String stringRes2 = CompatUtils.getStringRes(R.string.detected_that_the_current_system_of_the_phone_does_not_support_offline_voice_loading);

        String stringRes3 = CompatUtils.getStringRes(R.string.confirm_e83a25);

        Context context = this.context;

        ConfirmTipDialog confirmTipDialog2 = BluetoothUiHelper.createConfirmTipDialog(
                context,
                stringRes,
                stringRes2,
                stringRes3
        );

        this.confirmDialog = confirmTipDialog2;
        confirmTipDialog2.show();
    }
}
