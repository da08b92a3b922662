/*
 * Routes scanner and player callbacks to one of several screen or player objects, chosen by the
 * kind fixed at construction. For a scan, kind 0 pulls a bind key out of the scanned text and
 * returns it as the scan activity's result. Other kinds stop the camera, beep and pass the request
 * to the scan state's handler. Among player events, onBuffer, onProgress, pause, prepare and stop
 * act only for the note play view, keeping its buttons, time texts and progress bar in step with
 * playback. start also requests audio focus for kind 3; error and onResume finish or release the
 * chat, translation and generic audio players; and onResume of kind 1 plays the headset screen's
 * current media.
 */
package app.selvevio;

import android.content.Intent;

import com.galtavo.entity.media.PrireRia;
import com.galtavo.string.R;
import com.galtavo.transaient.databinding.ActivitySelvevioScanBinding;
import com.galtavo.transaient.databinding.LayoutNotePlayViewBinding;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.chat.selvevio.SelvevioScanActivity;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.galtavo.transaient.ui.note.view.NotePlayView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.phonetic.DispatchRunnable;
import app.audio2.AudioController;
import app.audio2.ChatPlaybackCoordinator;
import app.audio2.PlayerListener;
import app.audio2.TranslationAudioPlayer;
import app.aichat.scene.AiChatScene;
import app.base.BaseViewState;
import app.britetec.ViewActionRunnable;
import app.headset.route.AudioFocusManager;
import app.reflect.CompatUtils;
import app.insets.ViewExtensionsKt;
import collections.CollectionUtils2;
import scanner.ScanCallback;
import scanner.ScanRequest;
import scanner.ScanState;
import text.regex.AppStateFieldRef;
import text.regex.RegexMatchRange;
import text.regex.StringUtils2;

import java.util.List;

/**
 * One class serves several targets. kind decides both how target is cast and which branch runs, so
 * a kind that does not match the target's type throws ClassCastException. Scan: 0 is
 * SelvevioScanActivity, anything else is ScanState. Player: 1 is HeadsetSetActivity, 2 NotePlayView,
 * 3 ChatPlaybackCoordinator, 4 TranslationAudioPlayer, anything else AudioController.
 */
public final class CallbackDispatcher implements ScanCallback, PlayerListener {
    public final int kind;
    public final Object target;

    /**
     * The two-argument constructors store the same fields and differ only in parameter order.
     */
    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind to 0. In error and onResume, kind 0 only casts the target and calls getClass,
     * which throws on a null target and otherwise has no effect.
     */
    public CallbackDispatcher(AiChatScene target) {
        this.kind = 0;
        this.target = target;
    }

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onScanResult(ScanRequest request) {
        switch (this.kind) {
            case 0:
                // A null text ends the callback with no log, toast or result.
                String text = request.input.getText();
                if (text != null) {
                    String obj = StringUtils2.trim(text).toString();
                    // The key comes from a JSON "bindKey" field, a "bindKey=" parameter or the raw text itself
                    found: {
                        rejected: {
                            // Empty trimmed text skips every check and falls through to the
                            // rejection below.
                            if (obj.length() != 0) {
                                String obj2;
                                try {
                                    // If parsing or getAsString throws, the exception is swallowed
                                    // and the text goes on to the parameter and raw-key checks;
                                    // text that parses to something other than an object goes on
                                    // too.
                                    JsonElement jsonElementParseString = JsonParser.parseString(obj);
                                    if (jsonElementParseString.isJsonObject()) {
                                        JsonObject asJsonObject = jsonElementParseString.getAsJsonObject();
                                        if (asJsonObject.has("bindKey")) {
                                            JsonElement jsonElement = asJsonObject.get("bindKey");
                                            String asString = jsonElement != null ? jsonElement.getAsString() : null;
                                            if (asString != null) {
                                                obj2 = StringUtils2.trim(asString).toString();
                                                if (obj2.length() > 0) {
                                                    obj = obj2;
                                                    break found;
                                                }
                                            }
                                            // An empty "bindKey" field is not looked up elsewhere
                                            break rejected;
                                        }
                                    }
                                } catch (Exception unused) {
                                }
                                // Takes the text after the first bindKey= up to the next '&'; for
                                // example a=1&bindKey=ab12&v=2 gives ab12. A value that trims to
                                // empty is not rejected here but falls through to the raw-key
                                // check.
                                RegexMatchRange regexMatchRangeFind = new AppStateFieldRef("bindKey=([^&]+)").find(0, obj);
                                if (regexMatchRangeFind != null) {
                                    String str2 = (String) CollectionUtils2.getOrNull(1, regexMatchRangeFind.groups());
                                    if (str2 != null) {
                                        obj2 = StringUtils2.trim(str2).toString();
                                        if (obj2.length() <= 0) {
                                            obj2 = null;
                                        }
                                        if (obj2 != null) {
                                            obj = obj2;
                                            break found;
                                        }
                                    }
                                }
                                // Raw-key check: the whole trimmed text is accepted only if it is
                                // 8 to 512 characters long and each character is a letter, digit,
                                // '-', '_' or '.'. So AB12-cd_9 passes, while abc (too short) or
                                // AB12 cd99 (contains a space) is rejected.
                                int length = obj.length();
                                if (8 <= length && length < 513) {
                                    int i = 0;
                                    while (true) {
                                        if (i >= obj.length()) {
                                            // Reaching the end without a bad character accepts the
                                            // whole text as the key.
                                            break found;
                                        }
                                        char cCharAt = obj.charAt(i);
                                        if (!Character.isLetterOrDigit(cCharAt) && cCharAt != '-' && cCharAt != '_' && cCharAt != '.') {
                                            // A bad character leaves the loop and falls through to
                                            // the rejection.
                                            break;
                                        }
                                        i++;
                                    }
                                }
                            }
                        }
                        // Every path that does not break out of found lands here, so obj becomes
                        // null and a parse-failure toast follows.
                        obj = null;
                    }
                    // Logs only the lengths, never the text or key; keyLen is -1 when no key was
                    // found.
                    Log.d("SelvevioScan", "scanResult rawLen=" + text.length() + " keyLen=" + (obj != null ? obj.length() : -1));
                    if (obj == null) {
                        ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.selvevio_scan_parse_failed));
                    } else if (StringUtils2.isBlank(obj)) {
                        Log.w("SelvevioScan", "parsedKey is blank, block bind");
                        ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.selvevio_scan_parse_failed));
                    } else {
                        // The cast assumes kind 0 was built with the scan activity as its target.
                        SelvevioScanActivity selvevioScanActivity = (SelvevioScanActivity) this.target;
                        int i2 = SelvevioScanActivity.INITIAL_STATE;
                        ((ActivitySelvevioScanBinding) selvevioScanActivity.getBinding()).scannerView.camera.stopPreview();
                        // RESULT_OK, with the key under "selvevio_bind_key" for the caller's result
                        // launcher.
                        selvevioScanActivity.setResult(-1, new Intent().putExtra("selvevio_bind_key", obj));
                        // Finishing after setResult delivers the key to the launcher that opened
                        // the scanner.
                        selvevioScanActivity.finish();
                    }
                }
                break;
            default:
                // Other kinds: the camera preview stops and the beep plays before the request is
                // posted, so the scan is handled later on the scan state's handler rather than
                // inside this callback.
                ScanState scanState = (ScanState) this.target;
                scanState.host.camera.stopPreview();
                scanState.beeper.playBeepSoundAndVibrate();
                scanState.handler.post(new DispatchRunnable(28, this, request));
                break;
        }
    }

    /**
     * No kind reacts to batch results.
     */
    @Override
    public void onResults(List list) {
    }

    @Override
    public void onBuffer() {
        // Only kind 2 reacts, posting an action on the note play view to run 400 ms later.
        switch (this.kind) {
            case 2:
                NotePlayView notePlayView = (NotePlayView) this.target;
                notePlayView.postDelayed(new ViewActionRunnable(notePlayView, 24), 400L);
                break;
        }
    }

    @Override
    public void error() {
        switch (this.kind) {
            case 0:
                ((BaseViewState) this.target).getClass();
                break;
            // Kind 1 ignores errors.
            case 1:
                break;
            case 2:
                // An error leaves the note view looking stopped: progress drawable off and play
                // button unselected, the same as pause and stop.
                NotePlayView notePlayView = (NotePlayView) this.target;
                notePlayView.binding.progressBar.setProgressDrawable(false);
                notePlayView.binding.playButton.setSelected(false);
                return;
            case 3:
                ChatPlaybackCoordinator.finishPlayback((ChatPlaybackCoordinator) this.target);
                break;
            case 4:
                TranslationAudioPlayer.notifyCompletion((TranslationAudioPlayer) this.target);
                return;
            default:
                AudioController.runReleaseCallback((AudioController) this.target);
                return;
        }
    }

    @Override
    public void onProgress(long j, long j2) {
        switch (this.kind) {
            case 2:
                // j is the position and j2 the duration. Negative positions are ignored, and so
                // are all updates while the view's seeking flag is set.
                if (j >= 0) {
                    NotePlayView notePlayView = (NotePlayView) this.target;
                    if (notePlayView.seeking) {
                        return;
                    }
                    // A duration of zero or less is replaced by the view's own audio duration
                    // before it is used as the bar's maximum.
                    if (j2 <= 0) {
                        j2 = NotePlayView.getAudioDuration(notePlayView);
                    }
                    LayoutNotePlayViewBinding layoutNotePlayViewBinding = notePlayView.binding;
                    // Both texts get the same flag from comparing the duration, not the position,
                    // with hourThreshold, so position and duration always share one format.
                    layoutNotePlayViewBinding.positionText.setText(NotePlayView.formatTime(j, j2 >= ((long) notePlayView.hourThreshold)));
                    layoutNotePlayViewBinding.durationText.setText(NotePlayView.formatTime(j2, j2 >= ((long) notePlayView.hourThreshold)));
                    layoutNotePlayViewBinding.progressBar.setMax(j2);
                    layoutNotePlayViewBinding.progressBar.setProgress(j);
                    // Rewind needs a position of at least 10000 and forward needs more than 10000
                    // left, in the units of the progress values. At position 4000 of 60000, rewind
                    // is off and forward on; at 55000 of 60000, rewind is on and forward off.
                    layoutNotePlayViewBinding.rewindButton.setEnabled(j >= 10000);
                    layoutNotePlayViewBinding.forwardButton.setEnabled(j2 - j > 10000);
                    layoutNotePlayViewBinding.playButton.setSelected(true);
                    layoutNotePlayViewBinding.progressBar.setProgressDrawable(true);
                    break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void pause() {
        switch (this.kind) {
            // Only kind 2 reacts, showing the stopped look without touching position or duration.
            case 2:
                NotePlayView notePlayView = (NotePlayView) this.target;
                notePlayView.binding.playButton.setSelected(false);
                notePlayView.binding.progressBar.setProgressDrawable(false);
                return;
            default:
                break;
        }
    }

    @Override
    public void prepare() {
        switch (this.kind) {
            // Resets the note view to position 0 of the full audio duration, with the play button
            // unselected.
            case 2:
                NotePlayView notePlayView = (NotePlayView) this.target;
                NotePlayView.updateSeek(notePlayView, false);
                LayoutNotePlayViewBinding layoutNotePlayViewBinding = notePlayView.binding;
                layoutNotePlayViewBinding.playButton.setSelected(false);
                long audioDuration = NotePlayView.getAudioDuration(notePlayView);
                layoutNotePlayViewBinding.positionText.setText(NotePlayView.formatTime(0L, audioDuration >= ((long) notePlayView.hourThreshold)));
                notePlayView.refreshProgressState();
                layoutNotePlayViewBinding.durationText.setText(NotePlayView.formatTime(audioDuration, audioDuration >= ((long) notePlayView.hourThreshold)));
                layoutNotePlayViewBinding.progressBar.setMax(audioDuration);
                layoutNotePlayViewBinding.progressBar.setProgress(0L);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        switch (this.kind) {
            case 0:
                ((BaseViewState) this.target).getClass();
                return;
            case 1:
                // Plays the current media item with play(url, true); nothing happens when there is
                // no current item or it has no media URL.
                HeadsetSetActivity headsetSetActivity = (HeadsetSetActivity) this.target;
                PrireRia prireRia = headsetSetActivity.currentPrireRia;
                if (prireRia != null) {
                    String mediaUrl = prireRia.getMediaUrl();
                    if (mediaUrl != null) {
                        headsetSetActivity.getPlayer().play(mediaUrl, true);
                        break;
                    }
                }
                break;
            case 2:
                NotePlayView notePlayView = (NotePlayView) this.target;
                // Kind 2 shows the stopped look and also disables rewind and forward.
                notePlayView.binding.progressBar.setProgressDrawable(false);
                notePlayView.binding.playButton.setSelected(false);
                LayoutNotePlayViewBinding layoutNotePlayViewBinding = notePlayView.binding;
                layoutNotePlayViewBinding.rewindButton.setEnabled(false);
                layoutNotePlayViewBinding.forwardButton.setEnabled(false);
                return;
            // Chat, translation and generic players finish or release only when their player task
            // is no longer running; a still-running task is left alone.
            case 3:
                ChatPlaybackCoordinator chatPlaybackCoordinator = (ChatPlaybackCoordinator) this.target;
                if (!chatPlaybackCoordinator.player.task.isRunning()) {
                    ChatPlaybackCoordinator.finishPlayback(chatPlaybackCoordinator);
                }
                break;
            case 4:
                TranslationAudioPlayer translationAudioPlayer = (TranslationAudioPlayer) this.target;
                if (!translationAudioPlayer.player.task.isRunning()) {
                    TranslationAudioPlayer.notifyCompletion(translationAudioPlayer);
                }
                return;
            default:
                AudioController audioController = (AudioController) this.target;
                if (!audioController.player.task.isRunning()) {
                    AudioController.runReleaseCallback(audioController);
                }
                return;
        }
    }

    @Override
    public void start() {
        switch (this.kind) {
            case 2:
                NotePlayView notePlayView = (NotePlayView) this.target;
                int i = NotePlayView.DEFAULT_FLAG;
                // Restores the normal audio route through the view's context, then shows the
                // playing look from position 0.
                com.galtavo.transaient.funs.audio.AudioRouting.restoreNormalRoute(notePlayView.getContext());
                NotePlayView.updateSeek(notePlayView, false);
                LayoutNotePlayViewBinding layoutNotePlayViewBinding = notePlayView.binding;
                layoutNotePlayViewBinding.playButton.setSelected(true);
                long audioDuration = NotePlayView.getAudioDuration(notePlayView);
                layoutNotePlayViewBinding.positionText.setText(NotePlayView.formatTime(0L, audioDuration >= ((long) notePlayView.hourThreshold)));
                notePlayView.refreshProgressState();
                layoutNotePlayViewBinding.progressBar.setProgressDrawable(true);
                break;
            case 3:
                // Kind 3 only requests audio focus; all kinds other than 2 and 3 ignore start.
                AudioFocusManager.requestFocus(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void stop() {
        switch (this.kind) {
            // Only kind 2 reacts, with the same stopped look as pause.
            case 2:
                NotePlayView notePlayView = (NotePlayView) this.target;
                notePlayView.binding.progressBar.setProgressDrawable(false);
                notePlayView.binding.playButton.setSelected(false);
                return;
            default:
                break;
        }
    }
}
