/*
 * Turns recorder events from StarrySky into letters for the AI service. Each handled result calls
 * aiService.onLatterPrepare with a text or marker and a numeric target chosen by scene, role or
 * language direction. Final results carry recognized or translated text; partial results only send
 * a "#keep_screen_on" marker, and only while the service is not already sending. A record Prepare
 * event opens a letter session and launches SceneAppStateUpdater. STOP flushes any pending
 * phonetic translation, ends the scene's letter stream and, except in three scenes, launches
 * applyNormalState; lastStreamResult is the state shared between result events and STOP.
 */
package headset.state;

import com.galtavo.entity.ann.PhoneticTranslationModel;
import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.recorder.RecorderState;
import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.funs.record.StarrySkyState;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm;
import com.galtavo.transaient.proider.net.websockt.bean.Result;
import com.galtavo.transaient.proider.net.websockt.bean.St;
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechBean;
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechResultBeanVm;
import com.zenderex.atmosphere.headset.CabRomProvider;
import com.zenderex.atmosphere.headset.HeadsetServices;
import com.zenderex.atmosphere.headset.RecordingSceneCallbacks;
import com.zenderex.atmosphere.headset.server.AIWelnoVelSender;
import com.zenderex.atmosphere.headset.server.AIService;
import com.zenderex.atmosphere.headset.server.AiData;
import app.ble.notify.CoroutineErrorHandler;
import app.insets.TimeSizeFormatKt;
import app.reflect.CompatUtils;
import com.galtavo.transaient.utils.CommonUtil;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function2;
import text.regex.StringUtils2;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

/**
 * Scene type and recording status come straight from the StarrySky singleton, so they reflect the
 * recorder at call time rather than anything cached in this handler.
 */
public final class TranslationResultHandler implements RecordingSceneCallbacks {
    /**
     * Kept for the lifetime of the handler; the methods of this class do not read it, and the
     * coroutines launched on Prepare and STOP receive the whole handler.
     */
    public final CabRomVersionProvider listener;
    public final EarphoneAppStateSetter sendScope;
    public final AIService aiService;
    /**
     * Latest phonetic translation stream result. Every YyfyResult rewrites it, including partial
     * ones and ones whose result is null; STOP in the PhoneticTranslation scene reads it and then
     * clears it.
     */
    public StreamSpeechBean lastStreamResult;

    public TranslationResultHandler(CabRomVersionProvider listener) {
        this.sendScope = new EarphoneAppStateSetter();
        // The AI service is looked up once here, so every event this handler processes goes to the
        // same service instance.
        AIService ai = HeadsetServices.INSTANCE.getAi();
        this.listener = listener;
        this.aiService = ai;
    }

    @Override
    public SceneType getCurrentRecordSceneType() {
        return StarrySky.INSTANCE.getSceneType();
    }

    @Override
    public boolean isRecording() {
        return StarrySky.INSTANCE.isRecording();
    }

    @Override
    public void onStarryState(Object state) throws IOException {
        if (!(state instanceof StarrySkyState)) {
            return;
        } else {
            StarrySkyState realState = (StarrySkyState) state;
            if (!(realState instanceof StarrySkyState.RecordTimeElapsedInMillis)) {
                if (realState instanceof StarrySkyState.YyfyResult) {
                    StarrySkyState.YyfyResult yyfyResult = (StarrySkyState.YyfyResult) state;
                    // Assigned before the null check below, so a YyfyResult without a result
                    // clears the pending value that STOP would flush.
                    this.lastStreamResult = yyfyResult.getExt().getMData().getResult();
                    StreamSpeechBean streamResult = yyfyResult.getExt().getMData().getResult();
                    if (streamResult != null) {
                        if (!streamResult.getPartial()) {
                            String tranResult = yyfyResult.getExt().getYyfyTranResult();
                            // The mode check reads the cached translation model and languages
                            // again for every final result, so a settings change applies from the
                            // next result on.
                            if (!isEarphoneTranslating()) {
                                // Outside earphone translation the target follows the recorder
                                // role: role 1 goes to 6, role 2 to 7, and any other role sends
                                // nothing. Along with the tscy ComplexLatter, these are the only
                                // letters here that pass true as the second argument.
                                switch (StarrySky.INSTANCE.getRole()) {
                                    case 1:
                                        this.aiService.onLatterPrepare(new AiData.TranslateLatter(tranResult, true, false), 6);
                                        break;
                                    case 2:
                                        this.aiService.onLatterPrepare(new AiData.TranslateLatter(tranResult, true, false), 7);
                                }
                            } else {
                                StreamSpeechBean streamBean = yyfyResult.getExt().getMData().getResult();
                                String from;
                                if (streamBean != null) {
                                    from = streamBean.getFrom();
                                } else {
                                    from = null;
                                }

                                streamBean = yyfyResult.getExt().getMData().getResult();
                                String to;
                                if (streamBean != null) {
                                    to = streamBean.getTo();
                                } else {
                                    to = null;
                                }

                                // The direction comes from the result's own from and to codes, not
                                // from the cached languages. Example: from "zh" to "en" gives
                                // target 8, "en" to "zh" gives 9, and any other pair, or a null
                                // code, sends nothing.
                                boolean isZhToEn = Intrinsics.areEqual(from, "zh") && Intrinsics.areEqual(to, "en");
                                boolean isEnToZh = Intrinsics.areEqual(from, "en") && Intrinsics.areEqual(to, "zh");

                                if (isZhToEn) {
                                    this.aiService.onLatterPrepare(new AiData.TranslateLatter(tranResult, false, false), 8);
                                    // In earphone mode each final translation is followed by its
                                    // own line break, which is why STOP adds no extra break after
                                    // a final last result in this mode.
                                    this.aiService.onLatterPrepare(new AiData.TranslateLatter("#line_break", false, false), 8);
                                } else if (isEnToZh) {
                                    this.aiService.onLatterPrepare(new AiData.TranslateLatter(tranResult, false, false), 9);
                                    this.aiService.onLatterPrepare(new AiData.TranslateLatter("#line_break", false, false), 9);
                                }
                            }
                        } else if (!this.aiService.isLatterSending()) {
                            this.aiService.onLatterPrepare(new AiData.TranslateLatter("#keep_screen_on", false, false), 6);
                        }
                    }
                } else if (realState instanceof StarrySkyState.AsrLyzxResult) {
                    // For AsrLyzx results, every final segment sends the event's whole content
                    // string to target 1, not text taken from the segment, so an event with two
                    // final segments sends the same content twice.
                    AsrResultBeanVm data = ((StarrySkyState.AsrLyzxResult) state).getData();
                    Iterable results = data.getMData().getResult();
                    // A null result list, or an item without an st, produces nothing.
                    if (results != null) {
                        Iterator iterator = results.iterator();

                        while (iterator.hasNext()) {
                            Result item = (Result) iterator.next();
                            St st = item.getSt();
                            if (st != null) {
                                if (!st.isPartial()) {
                                    String content = data.getContent();
                                    if (content == null) {
                                        // A missing content still sends a letter, with empty text.
                                        content = "";
                                    }

                                    // A segment end puts a line break before the content, so the
                                    // break separates it from the previous text.
                                    if (st.isSeg()) {
                                        this.aiService.onLatterPrepare(new AiData.TranslateLatter("#line_break", false, false), 1);
                                    }

                                    this.aiService.onLatterPrepare(new AiData.TranslateLatter(content, false, false), 1);
                                } else if (!this.aiService.isLatterSending()) {
                                    this.aiService.onLatterPrepare(new AiData.TranslateLatter("#keep_screen_on", false, false), 1);
                                }
                            }
                        }
                    }
                } else if (realState instanceof StarrySkyState.CallRecordingResult) {
                    // Call recording results go to target 1 as one letter per final segment, made
                    // of an optional header line and the segment text; partial segments behave as
                    // in the AsrLyzx branch.
                    AsrResultBeanVm data = ((StarrySkyState.CallRecordingResult) state).getData();
                    Iterable results = data.getMData().getResult();
                    if (results != null) {
                        Iterator iterator = results.iterator();

                        while (iterator.hasNext()) {
                            Result item = (Result) iterator.next();
                            St st = item.getSt();
                            if (st != null) {
                                if (!st.isPartial()) {
                                    // There are three candidate texts, each trimmed and with null
                                    // read as empty: the segment's sentence, the event's content
                                    // and the printed sentence of the whole result.
                                    String[] candidates = new String[3];
                                    String sentence = st.getSentence();
                                    String trimmedSentence;
                                    if (sentence != null) {
                                        trimmedSentence = StringUtils2.trim(sentence).toString();
                                    } else {
                                        trimmedSentence = null;
                                    }
                                    if (trimmedSentence == null) {
                                        trimmedSentence = "";
                                    }
                                    candidates[0] = trimmedSentence;

                                    String content = data.getContent();
                                    String trimmedContent;
                                    if (content != null) {
                                        trimmedContent = StringUtils2.trim(content).toString();
                                    } else {
                                        trimmedContent = null;
                                    }
                                    if (trimmedContent == null) {
                                        trimmedContent = "";
                                    }
                                    candidates[1] = trimmedContent;
                                    candidates[2] = StringUtils2.trim(data.getMData().printSentence()).toString();

                                    // first non-empty of sentence, content and printed sentence
                                    String text = null;
                                    Iterator candidateIterator = Arrays.asList(candidates).iterator();
                                    while (candidateIterator.hasNext()) {
                                        // Example: the sentence "  " trims to "" and the content "
                                        // Hi " trims to "Hi", so text is "Hi" and the printed
                                        // sentence is not used; if all three are empty, text stays
                                        // "".
                                        String candidate = (String) candidateIterator.next();
                                        if (candidate.length() > 0) {
                                            text = candidate;
                                            break;
                                        }
                                    }
                                    if (text == null) {
                                        text = "";
                                    }

                                    if (!st.isPartial()) {
                                        // Every final call-recording segment is preceded by a line
                                        // break on target 1.
                                        this.aiService.onLatterPrepare(new AiData.TranslateLatter("#line_break", false, false), 1);
                                    }

                                    // A non-blank title-and-time string from the event is trimmed
                                    // and used as the header as it stands, joined to the text with
                                    // nothing in between; only when it is blank is a header built
                                    // from the segment.
                                    String titleNameAndTime = data.getTitleNameAndTime();
                                    String header;
                                    if (titleNameAndTime != null) {
                                        header = StringUtils2.trim(titleNameAndTime).toString();
                                    } else {
                                        header = null;
                                    }
                                    if (header == null) {
                                        header = "";
                                    }

                                    // without a title, build "role speaker time" from the segment
                                    if (header.length() <= 0) {
                                        StringBuilder builder = new StringBuilder();
                                        String audioDirection = st.getAudioDirection();
                                        String direction;
                                        if (audioDirection != null) {
                                            // Trimmed and upper-cased with Locale.US, so " ul "
                                            // matches "UL" whatever the device locale.
                                            direction = StringUtils2.trim(audioDirection).toString().toUpperCase(Locale.US);
                                        } else {
                                            direction = null;
                                        }
                                        if (direction == null) {
                                            direction = "";
                                        }

                                        String role;
                                        // "UL" picks the remote-party role string and "DL" the
                                        // first-person one; any other direction adds no role.
                                        if (Intrinsics.areEqual(direction, "UL")) {
                                            role = CompatUtils.getStringRes(R.string.cab_online_call_asr_role_remote);
                                        } else if (Intrinsics.areEqual(direction, "DL")) {
                                            role = CompatUtils.getStringRes(R.string.cab_online_call_asr_role_first_person);
                                        } else {
                                            role = "";
                                        }

                                        if (role.length() > 0) {
                                            builder.append(role);
                                        }

                                        String speaker = st.getSpeaker();
                                        String trimmedSpeaker;
                                        if (speaker != null) {
                                            trimmedSpeaker = StringUtils2.trim(speaker).toString();
                                        } else {
                                            trimmedSpeaker = null;
                                        }
                                        if (trimmedSpeaker == null) {
                                            trimmedSpeaker = "";
                                        }

                                        // Each present part is separated from the one before by a
                                        // single space, so missing parts leave no double spaces.
                                        if (trimmedSpeaker.length() > 0) {
                                            if (builder.length() > 0) {
                                                builder.append(' ');
                                            }
                                            builder.append(trimmedSpeaker);
                                        }

                                        // bg is read as milliseconds, and only a positive value
                                        // adds a clock. Example: bg 65500 gives 65 whole seconds,
                                        // which formatSecondsClock formats.
                                        Integer bg = st.getBg();
                                        if (bg != null && bg.intValue() > 0) {
                                            if (builder.length() > 0) {
                                                builder.append(' ');
                                            }

                                            int seconds = (int) (bg.intValue() / 1000L);
                                            if (seconds < 0) {
                                                seconds = 0;
                                            }

                                            builder.append(TimeSizeFormatKt.formatSecondsClock(seconds));
                                        }

                                        // A newline ends the built header only when it has
                                        // content. Example: direction "UL", speaker "A" and bg
                                        // 65500 give the remote role, a space, "A", a space, the
                                        // clock for 65 seconds and "\n"; with no parts the header
                                        // is empty.
                                        if (builder.length() > 0) {
                                            builder.append('\n');
                                        }

                                        header = builder.toString();
                                    }

                                    // Header and text form a single letter, so the header line and
                                    // the segment arrive together.
                                    this.aiService.onLatterPrepare(new AiData.TranslateLatter(header.concat(text), false, false), 1);
                                } else if (!this.aiService.isLatterSending()) {
                                    this.aiService.onLatterPrepare(new AiData.TranslateLatter("#keep_screen_on", false, false), 1);
                                }
                            }
                        }
                    }
                } else if (realState instanceof StarrySkyState.RecordState) {
                    // Recorder lifecycle: Prepare opens a letter session, and STOP closes the
                    // scene's stream and resets the app state.
                    RecorderState recorderState = ((StarrySkyState.RecordState) state).getState();
                    if (recorderState instanceof RecorderState.Prepare) {
                        // onLatterBegin comes before any other letter of the new recording; in
                        // offline transcription an "#offline_end" marker for target 4 is queued
                        // right after it.
                        this.aiService.onLatterBegin();
                        if (Intrinsics.areEqual(StarrySky.INSTANCE.getSceneType(), SceneType.OfflineTranscription.INSTANCE)) {
                            this.aiService.onLatterPrepare(new AiData.TranslateLatter("#offline_end", false, false), 4);
                        }

                        // The app-state update runs as a separate coroutine on the ServiceHub
                        // scope, so this method returns without waiting for it; it is started with
                        // CoroutineErrorHandler(9) in its context.
                        BuildersKt.launch(ServiceHub.getCoroutineScope(), new CoroutineErrorHandler(9), CoroutineStart.DEFAULT,
                                (scope, continuation) -> new SceneAppStateUpdater(this).update(continuation));
                    } else if (Intrinsics.areEqual(recorderState, RecorderState.STOP.INSTANCE)) {
                        StarrySky sky = StarrySky.INSTANCE;
                        SceneType sceneType = sky.getSceneType();
                        // Phonetic translation has no onLatterEnd here; instead, STOP closes out
                        // the last streamed result and then forgets it.
                        if (Intrinsics.areEqual(sceneType, SceneType.PhoneticTranslation.INSTANCE)) {
                            StreamSpeechBean lastResult = this.lastStreamResult;
                            if (lastResult != null) {
                                // A partial last result means no final version followed it. Its
                                // current translated text is therefore sent as if final, followed
                                // by a line break, with the same role or language routing as final
                                // results.
                                if (lastResult.getPartial()) {
                                    // flush the last unfinished translation
                                    StreamSpeechBean pending = this.lastStreamResult;
                                    // The translated text of the pending result is sent as it
                                    // stands, or as "" when there is none yet.
                                    String tranContent = pending != null && pending.getTranContent() != null ? pending.getTranContent() : "";
                                    if (!isEarphoneTranslating()) {
                                        switch (sky.getRole()) {
                                            case 1:
                                                this.aiService.onLatterPrepare(new AiData.TranslateLatter(tranContent, false, false), 6);
                                                this.aiService.onLatterPrepare(new AiData.TranslateLatter("#line_break", false, false), 6);
                                                break;
                                            case 2:
                                                this.aiService.onLatterPrepare(new AiData.TranslateLatter(tranContent, false, false), 7);
                                                this.aiService.onLatterPrepare(new AiData.TranslateLatter("#line_break", false, false), 7);
                                        }
                                    } else {
                                        StreamSpeechBean streamBean = this.lastStreamResult;
                                        String from;
                                        if (streamBean != null) {
                                            from = streamBean.getFrom();
                                        } else {
                                            from = null;
                                        }

                                        streamBean = this.lastStreamResult;
                                        String to;
                                        if (streamBean != null) {
                                            to = streamBean.getTo();
                                        } else {
                                            to = null;
                                        }

                                        boolean isZhToEn = Intrinsics.areEqual(from, "zh") && Intrinsics.areEqual(to, "en");
                                        boolean isEnToZh = Intrinsics.areEqual(from, "en") && Intrinsics.areEqual(to, "zh");

                                        if (isZhToEn) {
                                            this.aiService.onLatterPrepare(new AiData.TranslateLatter(tranContent, false, false), 8);
                                            this.aiService.onLatterPrepare(new AiData.TranslateLatter("#line_break", false, false), 8);
                                        } else if (isEnToZh) {
                                            this.aiService.onLatterPrepare(new AiData.TranslateLatter(tranContent, false, false), 9);
                                            this.aiService.onLatterPrepare(new AiData.TranslateLatter("#line_break", false, false), 9);
                                        }
                                    }
                                } else if (!isEarphoneTranslating()) {
                                    switch (sky.getRole()) {
                                        case 1:
                                            this.aiService.onLatterPrepare(new AiData.TranslateLatter("#line_break", false, false), 6);
                                            break;
                                        case 2:
                                            this.aiService.onLatterPrepare(new AiData.TranslateLatter("#line_break", false, false), 7);
                                    }
                                }
                            }

                            // Cleared on every PhoneticTranslation stop, even when nothing was
                            // sent, so a later session never flushes a result from this one.
                            this.lastStreamResult = null;
                        } else if (Intrinsics.areEqual(sceneType, SceneType.OfflineTranscription.INSTANCE)) {
                            // Each scene ends its own letter stream: offline transcription on 4,
                            // recording and call recording on 1, simultaneous interpretation on 3
                            // and WelnoVel on 10; other scenes end nothing here.
                            this.aiService.onLatterEnd(4);
                        } else if (Intrinsics.areEqual(sceneType, SceneType.RecordingTranscription.INSTANCE) || Intrinsics.areEqual(sceneType, SceneType.CallRecording.INSTANCE)) {
                            this.aiService.onLatterEnd(1);
                        } else if (Intrinsics.areEqual(sceneType, SceneType.SimultaneousInterpretation.INSTANCE)) {
                            this.aiService.onLatterEnd(3);
                        } else if (Intrinsics.areEqual(sceneType, SceneType.WelnoVel.INSTANCE)) {
                            this.aiService.onLatterEnd(10);
                        }

                        // The scene type is read again from StarrySky. For call recording,
                        // WelnoVel and audio-video translation the method stops here; every other
                        // scene launches applyNormalState with this handler, with
                        // CoroutineErrorHandler(10) in its context.
                        if (Intrinsics.areEqual(sky.getSceneType(), SceneType.CallRecording.INSTANCE)
                                || Intrinsics.areEqual(sky.getSceneType(), SceneType.WelnoVel.INSTANCE)
                                || Intrinsics.areEqual(sky.getSceneType(), SceneType.AudioVideoTranslation.INSTANCE)) {
                            return;
                        }

                        BuildersKt.launch(ServiceHub.getCoroutineScope(), new CoroutineErrorHandler(10), CoroutineStart.DEFAULT,
                                (scope, continuation) -> ApplyNormalStateContinuationKt.applyNormalState(this, continuation));
                    }
                } else if (realState instanceof StarrySkyState.tscyResult) {
                    // tscy results go to target 3. A final result sends the translation and the
                    // recognized content together in one ComplexLatter; a partial one sends the
                    // keep-screen-on marker.
                    StreamSpeechResultBeanVm ext = ((StarrySkyState.tscyResult) state).getExt();
                    StreamSpeechBean streamResult = ext.getMData().getResult();
                    if (streamResult != null) {
                        if (!streamResult.getPartial()) {
                            String tranResult = ext.getTscyTranResult();
                            String contentResult = ext.getTscyContentResult();
                            this.aiService.onLatterPrepare(new AiData.ComplexLatter(tranResult, contentResult, true, false), 3);
                        } else if (!this.aiService.isLatterSending()) {
                            this.aiService.onLatterPrepare(new AiData.TranslateLatter("#keep_screen_on", false, false), 3);
                        }
                    }
                } else if (realState instanceof StarrySkyState.WelnoVelStreamResult) {
                    // WelnoVel results use target 10 and record each result's audio direction in
                    // AIWelnoVelSender.lastThfyCabAudioDirection.
                    StreamSpeechBean streamResult = ((StarrySkyState.WelnoVelStreamResult) state).getExt().getMData().getResult();
                    if (streamResult != null) {
                        boolean partial = streamResult.getPartial();
                        String audioDirection = streamResult.getAudioDirection();
                        String direction;
                        if (audioDirection != null) {
                            direction = StringUtils2.trim(audioDirection).toString().toUpperCase(Locale.US);
                        } else {
                            direction = null;
                        }

                        if (direction == null) {
                            direction = "";
                        }

                        if (Intrinsics.areEqual(direction, "DL")) {
                            CompatUtils.getStringRes(R.string.cab_online_call_asr_role_remote);
                        } else if (Intrinsics.areEqual(direction, "UL")) {
                            CompatUtils.getStringRes(R.string.cab_online_call_asr_role_first_person);
                        }

                        String nextAudioDirection = streamResult.getAudioDirection();
                        String normalizedDirection;
                        if (nextAudioDirection != null) {
                            normalizedDirection = StringUtils2.trim(nextAudioDirection).toString().toUpperCase(Locale.US);
                        } else {
                            normalizedDirection = null;
                        }

                        if (normalizedDirection == null) {
                            normalizedDirection = "";
                        }

                        // hasDirection is true only for "UL" or "DL" after trimming and
                        // upper-casing; other directions, blank included, never overwrite the
                        // stored direction.
                        boolean hasDirection;
                        if (!Intrinsics.areEqual(normalizedDirection, "UL") && !Intrinsics.areEqual(normalizedDirection, "DL")) {
                            hasDirection = false;
                        } else {
                            hasDirection = true;
                        }

                        if (!partial) {
                            String context = streamResult.getContext();
                            if (context == null) {
                                context = "";
                            }

                            // Both texts get the blank-line prefix from withLeadingNewlines, or
                            // stay empty when blank.
                            String contextText = withLeadingNewlines(context);
                            String tranContent = streamResult.getTranContent();
                            if (tranContent == null) {
                                tranContent = "";
                            }

                            String tranText = withLeadingNewlines(tranContent);
                            // Only "DL" results send a letter; a final "UL" result sends nothing
                            // and only updates the stored direction.
                            if (Intrinsics.areEqual(normalizedDirection, "DL")) {
                                if (hasDirection) {
                                    // The stored direction is the raw string from the result, not
                                    // the normalized one, so it may keep surrounding spaces or
                                    // lower case.
                                    AIWelnoVelSender.lastThfyCabAudioDirection = streamResult.getAudioDirection();
                                }

                                this.aiService.onLatterPrepare(new AiData.ComplexLatter(tranText, contextText, false, false), 10);
                            }

                            if (hasDirection) {
                                AIWelnoVelSender.lastThfyCabAudioDirection = streamResult.getAudioDirection();
                            }
                        } else if (!this.aiService.isLatterSending()) {
                            // For partial results the direction is recorded only when the marker
                            // is sent; while a letter is in progress, a partial result changes
                            // nothing.
                            if (hasDirection) {
                                AIWelnoVelSender.lastThfyCabAudioDirection = streamResult.getAudioDirection();
                            }

                            this.aiService.onLatterPrepare(new AiData.TranslateLatter("#keep_screen_on", false, false), 10);
                        }
                    }
                }
            }
        }
    }

    /**
     * Trims the text. Blank input gives ""; otherwise two newlines are prepended, because the test
     * on the empty literal is always true. Example: "  hi " becomes "\n\nhi".
     */
    public static String withLeadingNewlines(String text) {
        String trimmed = StringUtils2.trim(text).toString();
        if (trimmed.length() == 0) {
            return "";
        }

        return ("".length() == 0 ? "\n\n" : "\n").concat(trimmed);
    }

    /**
     * True only with the left-and-right earphones model and a language pair that
     * CommonUtil.isChineseToEnglish accepts. This switches the handler to targets 8 and 9.
     */
    public static boolean isEarphoneTranslating() {
        // The model and languages are read from the cache on each call, so the answer can change
        // between two events of one recording.
        PhoneticTranslationModel translationModel = ServiceHub.getCacheInterface().getLanguageTranslationModel();
        LanguageBean fromLanguage = ServiceHub.getCacheInterface().getFromLanguageTranslation();
        LanguageBean toLanguage = ServiceHub.getCacheInterface().getToLanguageTranslation();
        // Both conditions must hold; with any other model the language check is skipped.
        return Intrinsics.areEqual(translationModel, PhoneticTranslationModel.LeftAndRightEarphones.INSTANCE)
                && CommonUtil.Companion.isChineseToEnglish(fromLanguage, toLanguage);
    }
}
