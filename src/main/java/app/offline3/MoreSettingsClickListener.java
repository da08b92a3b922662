/*
 * Handles clicks from the more-settings dialog, with one listener type serving every button and
 * the action code fixed at construction choosing the branch in onClick. Each branch reads the
 * dialog's record-method holder, view binding or host. It saves any chosen value through
 * ServiceHub's cache interface, then, if the dialog has a host, pushes the change into the hosting
 * activity through a PageStateCallback. A callback type of 0 means the host is cast to
 * AudioVideoTranslationActivity, and any other type to VoiceTranslationActivity. Actions 4, 5, 6
 * and 8 read the dialog's binding and throw an uninitialized-property exception if it is still
 * null when clicked.
 */
package app.offline3;

import android.content.Context;
import android.view.View;

import app.audio2.PlayerHolder;
import app.audio2.PlayerWrapper;
import app.insets.ViewExtensions;
import app.model.SpeechVoiceFunModel;
import app.recording.RecordMethodManager;
import app.reflect.CompatUtils;
import app.speech.TextToSpeechConverter;
import app.speech.TtsEngine;
import app.translation2.PageStateCallback;
import app.tws.BleController;

import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource;
import com.galtavo.entity.ann.IRecordMethod;
import com.galtavo.entity.ann.VoiceTranslationFontSettings;
import com.galtavo.entity.ann.VoiceTranslationFontSettingsKt;
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeed;
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeedKt;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.NoteInfoItemDetails;
import com.galtavo.entity.note.NoteItemList;
import com.galtavo.transaient.DismissListener;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.databinding.DialogMoreSettingsBinding;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;
import com.galtavo.transaient.ui.base.BaseDataBindActivity;
import com.galtavo.transaient.ui.guide.VoiceTranslationHelpDialog;
import com.galtavo.transaient.ui.main_audio.view.AudioTranscriptionTv;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationRequest;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.MoreSettingsDialog;
import com.galtavo.transaient.ui.view.DbLinerLayout;

/**
 * Construct one instance per button, passing the dialog and that button's action code; nothing is
 * kept between clicks except these two final fields.
 */
public final class MoreSettingsClickListener implements View.OnClickListener {
    /**
     * Action codes 0 to 8 each have their own branch in onClick; any other value falls through to
     * the default branch.
     */
    public final int action;
    public final MoreSettingsDialog dialog;

    public MoreSettingsClickListener(MoreSettingsDialog moreSettingsDialog, int action) {
        this.action = action;
        this.dialog = moreSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        // Copies both fields to locals so every branch works on the same dialog reference for the
        // whole click.
        int action = this.action;
        MoreSettingsDialog moreSettingsDialog = this.dialog;
        switch (action) {
            case 0: {
                int index = MoreSettingsDialog.defaultIndex;
                // Throws the Kotlin null-check exception if the listener was built with a null
                // dialog; every branch repeats this check before touching the dialog.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moreSettingsDialog, "this$0");
                RecordMethodManager recordMethodManager = moreSettingsDialog.recordMethodHolder;
                IRecordMethod iRecordMethod;
                // Switches to the phone only when there is no holder, no current method, or the
                // current method is not the phone; if the phone is already selected the click does
                // nothing.
                if (recordMethodManager == null || (iRecordMethod = recordMethodManager.recordMethod) == null || !iRecordMethod.isMobilePhone()) {
                    RecordMethodManager recordMethodManager2 = moreSettingsDialog.recordMethodHolder;
                    if (recordMethodManager2 != null) {
                        IRecordMethod.MobilePhone mobilePhone = IRecordMethod.MobilePhone.INSTANCE;
                        recordMethodManager2.setRecordMethod(mobilePhone);
                    }
                    // The dialog's record-method display is updated even when the holder is null,
                    // so the view changes without any holder state being stored.
                    moreSettingsDialog.updateRecordMethod(IRecordMethod.MobilePhone.INSTANCE);
                    return;
                }
                return;
            }
            case 1: {
                int index = MoreSettingsDialog.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moreSettingsDialog, "this$0");
                BleController.Companion.getClass();
                // Earphone recording can only be chosen while the Bluetooth earphone state reports
                // a connection; otherwise the click is ignored and nothing is shown.
                if (BleController.getTwsState().isBtConnected()) {
                    RecordMethodManager recordMethodManager3 = moreSettingsDialog.recordMethodHolder;
                    IRecordMethod iRecordMethod2;
                    // As with the phone branch, the method is set only when it is not already the
                    // earphone, so repeated clicks are no-ops.
                    if (recordMethodManager3 == null || (iRecordMethod2 = recordMethodManager3.recordMethod) == null || !iRecordMethod2.isEarphone()) {
                        RecordMethodManager recordMethodManager4 = moreSettingsDialog.recordMethodHolder;
                        if (recordMethodManager4 != null) {
                            IRecordMethod.Earphone earphone = IRecordMethod.Earphone.INSTANCE;
                            recordMethodManager4.setRecordMethod(earphone);
                        }
                        moreSettingsDialog.updateRecordMethod(IRecordMethod.Earphone.INSTANCE);
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                int index = MoreSettingsDialog.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moreSettingsDialog, "this$0");
                // Closes the dialog without saving anything.
                moreSettingsDialog.dismiss();
                return;
            }
            case 3: {
                int index = MoreSettingsDialog.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moreSettingsDialog, "this$0");
                // The settings dialog is dismissed before the help dialog is shown on the same
                // context.
                moreSettingsDialog.dismiss();
                int initialTab = VoiceTranslationHelpDialog.INITIAL_TAB;
                Context context = moreSettingsDialog.getContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                VoiceTranslationHelpDialog voiceTranslationHelpDialog = new VoiceTranslationHelpDialog(context);
                // The dismiss listener receives both the help dialog and this settings dialog, so
                // whatever runs when help closes has access to both.
                voiceTranslationHelpDialog.setOnDismissListener(new DismissListener(5, voiceTranslationHelpDialog, moreSettingsDialog));
                voiceTranslationHelpDialog.show();
                return;
            }
            case 4: {
                int index = MoreSettingsDialog.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moreSettingsDialog, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                DialogMoreSettingsBinding dialogMoreSettingsBinding = moreSettingsDialog.binding;
                if (dialogMoreSettingsBinding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                DbLinerLayout dbLinerLayout = dialogMoreSettingsBinding.dialogMoreSettingsSpeedOfSpeech;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dbLinerLayout, "dialogMoreSettingsSpeedOfSpeech");
                // Marks the clicked view as the selection within the speech-speed group before the
                // value is read.
                MoreSettingsDialog.selectInGroup(view, dbLinerLayout);
                Object tag = view.getTag();
                String str = tag instanceof String ? (String) tag : null;
                // Each speed button carries its speed as a string tag; for example a tag of "1.5"
                // gives 1.5f, a missing or non-string tag gives 1.0f, and a string that is not a
                // number makes parseFloat throw NumberFormatException.
                float parseFloat = str != null ? Float.parseFloat(str) : 1.0F;
                VoiceTranslationPlaybackSpeed voiceTranslationPlaybackSpeed = VoiceTranslationPlaybackSpeedKt.toVoiceTranslationPlaybackSpeed(parseFloat);
                // The speed is saved first, so it is stored even when there is no host to apply it
                // to.
                ServiceHub.getCacheInterface().saveSpeedSetting(voiceTranslationPlaybackSpeed);
                DialogHost dialogHost = moreSettingsDialog.dialogHost;
                if (dialogHost != null) {
                    PageStateCallback callback = (PageStateCallback) dialogHost;
                    // A type 0 host only gets the null check, so the new speed takes effect live
                    // only in the voice translation activity.
                    switch (callback.type) {
                        case 0:
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(voiceTranslationPlaybackSpeed, "s");
                            break;
                        default: {
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(voiceTranslationPlaybackSpeed, "s");
                            VoiceTranslationActivity activity = (VoiceTranslationActivity) callback.activity;
                            VoiceTranslationRequest request = activity.mAudioTranscriptionRequester;
                            if (request == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAudioTranscriptionRequester");
                                throw null;
                            }
                            SpeechVoiceFunModel funModel = (SpeechVoiceFunModel) request.speechVoiceFunModel.getValue();
                            // With an offline speech model the speed becomes the TTS engine's
                            // speech rate; otherwise, including when the model value is null, it
                            // goes to the continuous audio player's playback speed.
                            if (funModel != null && funModel.isOffline()) {
                                TextToSpeechConverter converter = activity.mTextToSpeechConverter;
                                if (converter != null) {
                                    // The value applied is getSize() of the converted speed, not
                                    // the raw parsed tag.
                                    float size = voiceTranslationPlaybackSpeed.getSize();
                                    TtsEngine engine = converter.engine;
                                    if (engine != null) {
                                        engine.setSpeechRate(size);
                                    }
                                }
                                break;
                            }
                            PlayerHolder playerHolder = activity.mContinuousAudioPlayer;
                            if (playerHolder != null) {
                                float size = voiceTranslationPlaybackSpeed.getSize();
                                playerHolder.player.setPlaybackSpeed(size);
                            }
                            break;
                        }
                    }
                }
                return;
            }
            case 5: {
                int index = MoreSettingsDialog.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moreSettingsDialog, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                DialogMoreSettingsBinding dialogMoreSettingsBinding2 = moreSettingsDialog.binding;
                if (dialogMoreSettingsBinding2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                DbLinerLayout dbLinerLayout2 = dialogMoreSettingsBinding2.dialogMoreSettingsSize;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dbLinerLayout2, "dialogMoreSettingsSize");
                // Marks the clicked view as the selection within the font-size group.
                MoreSettingsDialog.selectInGroup(view, dbLinerLayout2);
                Object tag2 = view.getTag();
                String str2 = tag2 instanceof String ? (String) tag2 : null;
                // The size comes from the tag as an integer; for example "18" gives 18, and a
                // missing or non-string tag gives 14.
                int parseInt = str2 != null ? Integer.parseInt(str2) : 14;
                VoiceTranslationFontSettings voiceTranslationFontSettings = VoiceTranslationFontSettingsKt.toVoiceTranslationFontSettings(parseInt);
                // The size is saved before the host is updated, so the stored setting is kept even
                // without a host.
                ServiceHub.getCacheInterface().saveVoiceTranslationFontSettings(voiceTranslationFontSettings);
                DialogHost dialogHost2 = moreSettingsDialog.dialogHost;
                if (dialogHost2 != null) {
                    PageStateCallback callback = (PageStateCallback) dialogHost2;
                    int type = callback.type;
                    BaseDataBindActivity host = callback.activity;
                    switch (type) {
                        // Both host types apply the same size to the source and target transcript
                        // views; only the activity class that owns the binding differs.
                        case 0: {
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(voiceTranslationFontSettings, "s");
                            AudioVideoTranslationActivity activity = (AudioVideoTranslationActivity) host;
                            AudioTranscriptionTv transFromTv = AudioVideoTranslationActivity.access$getBinding(activity).transFromTv;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(transFromTv, "transFromTv");
                            CompatUtils.applyTextSize(transFromTv, voiceTranslationFontSettings.getSize());
                            AudioTranscriptionTv transToTv = AudioVideoTranslationActivity.access$getBinding(activity).transToTv;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(transToTv, "transToTv");
                            CompatUtils.applyTextSize(transToTv, voiceTranslationFontSettings.getSize());
                            break;
                        }
                        default: {
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(voiceTranslationFontSettings, "s");
                            VoiceTranslationActivity activity = (VoiceTranslationActivity) host;
                            AudioTranscriptionTv transFromTv = VoiceTranslationActivity.access$getBinding(activity).transFromTv;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(transFromTv, "transFromTv");
                            CompatUtils.applyTextSize(transFromTv, voiceTranslationFontSettings.getSize());
                            AudioTranscriptionTv transToTv = VoiceTranslationActivity.access$getBinding(activity).transToTv;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(transToTv, "transToTv");
                            CompatUtils.applyTextSize(transToTv, voiceTranslationFontSettings.getSize());
                            break;
                        }
                    }
                }
                return;
            }
            case 6: {
                int index = MoreSettingsDialog.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moreSettingsDialog, "this$0");
                // Auto-play mode buttons react only while broadcasting is on: the audio-video
                // scene checks whether a broadcast source is enabled, and other scenes check the
                // cached automatic-broadcasting flag.
                if (!(moreSettingsDialog.isAudioVideoScene() ? MoreSettingsDialog.isBroadcastSourceEnabled() : ServiceHub.getCacheInterface().getAutomaticBroadcasting())) {
                    return;
                }
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                DialogMoreSettingsBinding dialogMoreSettingsBinding3 = moreSettingsDialog.binding;
                if (dialogMoreSettingsBinding3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                DbLinerLayout dbLinerLayout3 = dialogMoreSettingsBinding3.dialogMoreSettingAutoPlayModeGroup;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dbLinerLayout3, "dialogMoreSettingAutoPlayModeGroup");
                // The selection in the auto-play group is updated in every scene, but only the
                // audio-video scene maps it to a stored broadcast source.
                MoreSettingsDialog.selectInGroup(view, dbLinerLayout3);
                if (moreSettingsDialog.isAudioVideoScene()) {
                    int id = view.getId();
                    DialogMoreSettingsBinding dialogMoreSettingsBinding4 = moreSettingsDialog.binding;
                    if (dialogMoreSettingsBinding4 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The source is picked by comparing view ids: the original button gives
                    // Original, the translation-and-original button gives TranslationAndOriginal,
                    // and any other view in the group keeps the default of Translation.
                    AudioVideoTranslationBroadcastSource source = AudioVideoTranslationBroadcastSource.Translation.INSTANCE;
                    if (id == dialogMoreSettingsBinding4.dialogMoreSettingAutoPlayOriginal.getId()) {
                        source = AudioVideoTranslationBroadcastSource.Original.INSTANCE;
                    } else {
                        DialogMoreSettingsBinding dialogMoreSettingsBinding5 = moreSettingsDialog.binding;
                        if (dialogMoreSettingsBinding5 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        if (id == dialogMoreSettingsBinding5.dialogMoreSettingAutoPlayTranslationAndOriginal.getId()) {
                            source = AudioVideoTranslationBroadcastSource.TranslationAndOriginal.INSTANCE;
                        }
                    }
                    // The source is saved before the host callback runs, so anything the host
                    // reads from the cache afterwards reflects the new source.
                    ServiceHub.getCacheInterface().saveAudioVideoTranslationBroadcastSource(source);
                    DialogHost dialogHost3 = moreSettingsDialog.dialogHost;
                    if (dialogHost3 != null) {
                        PageStateCallback callback = (PageStateCallback) dialogHost3;
                        switch (callback.type) {
                            case 0: {
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "source");
                                AudioVideoTranslationActivity activity = (AudioVideoTranslationActivity) callback.activity;
                                // The audio-video host increments its generation counter, logs the
                                // new source, reapplies its TTS settings and schedules the
                                // earphone playback-mode update, in that order.
                                activity.avMoreSettingsBleQueryGeneration = activity.avMoreSettingsBleQueryGeneration + 1L;
                                Log.i("AudioVideoTranslation", "AV settings onSourceChanged source=" + source);
                                activity.applyAvTranslationTtsByCache();
                                activity.scheduleAvPlaybackModeSetToEarphone();
                                break;
                            }
                            // A voice translation host only null-checks the source; the change is
                            // not applied there.
                            default:
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "source");
                                break;
                        }
                    }
                    return;
                }
                return;
            }
            case 7: {
                int index = MoreSettingsDialog.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moreSettingsDialog, "this$0");
                StarrySky starrySky = StarrySky.INSTANCE;
                NoteInfoVm noteVm = starrySky.getNoteVm();
                // Clearing happens only when the current note reports modifications or recording
                // is in progress; otherwise the click does nothing and the dialog stays open.
                if (!(noteVm != null && noteVm.hasModify() || starrySky.getRecordState().isRecording())) {
                    return;
                }
                DialogHost dialogHost4 = moreSettingsDialog.dialogHost;
                if (dialogHost4 != null) {
                    PageStateCallback callback = (PageStateCallback) dialogHost4;
                    int type = callback.type;
                    BaseDataBindActivity host = callback.activity;
                    switch (type) {
                        case 0: {
                            // The audio-video host copies the current note's items into its clear
                            // list before the note state is reset, then empties both transcript
                            // views and shows its empty state.
                            NoteInfoVm currentNoteVm = starrySky.getNoteVm();
                            if (currentNoteVm != null) {
                                NoteInfo noteInfo = currentNoteVm.getNoteInfo();
                                if (noteInfo != null) {
                                    NoteItemList<NoteInfoItemDetails> noteInfoItemDetails = noteInfo.getNoteInfoItemDetails();
                                    if (noteInfoItemDetails != null) {
                                        ((AudioVideoTranslationActivity) host).mClearList.addAll(noteInfoItemDetails);
                                    }
                                }
                            }
                            starrySky.resetNoteInfoVm(true);
                            AudioVideoTranslationActivity activity = (AudioVideoTranslationActivity) host;
                            AudioVideoTranslationActivity.access$getBinding(activity).transFromTv.clear();
                            AudioVideoTranslationActivity.access$getBinding(activity).transToTv.clear();
                            activity.showEmptyState();
                            break;
                        }
                        default: {
                            // The voice translation host shows the empty-state view and tip and
                            // clears both transcripts first, then copies the note items and
                            // resets, so its order differs from the audio-video host.
                            VoiceTranslationActivity activity = (VoiceTranslationActivity) host;
                            ViewExtensions.showView(VoiceTranslationActivity.access$getBinding(activity).emptyStateView);
                            ViewExtensions.showView(VoiceTranslationActivity.access$getBinding(activity).emptyStateTip);
                            VoiceTranslationActivity.access$getBinding(activity).transFromTv.clear();
                            VoiceTranslationActivity.access$getBinding(activity).transToTv.clear();
                            NoteInfoVm currentNoteVm = starrySky.getNoteVm();
                            if (currentNoteVm != null) {
                                NoteInfo noteInfo = currentNoteVm.getNoteInfo();
                                if (noteInfo != null) {
                                    NoteItemList<NoteInfoItemDetails> noteInfoItemDetails = noteInfo.getNoteInfoItemDetails();
                                    if (noteInfoItemDetails != null) {
                                        activity.mClearList.addAll(noteInfoItemDetails);
                                    }
                                }
                            }
                            starrySky.resetNoteInfoVm(true);
                            break;
                        }
                    }
                }
                // The dialog closes whenever the clear went ahead, including when there was no
                // host to update.
                moreSettingsDialog.dismiss();
                return;
            }
            case 8: {
                int index = MoreSettingsDialog.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moreSettingsDialog, "this$0");
                BleController.Companion.getClass();
                // This toggle needs only a known Bluetooth device, unlike the earphone recording
                // option, which requires a reported connection.
                if (BleController.getTwsState().getBtDevice() != null) {
                    // The new state is the opposite of the current one, read the same way as in
                    // the auto-play mode branch, so each click flips broadcasting.
                    boolean enabled = !(moreSettingsDialog.isAudioVideoScene() ? MoreSettingsDialog.isBroadcastSourceEnabled() : ServiceHub.getCacheInterface().getAutomaticBroadcasting());
                    if (moreSettingsDialog.isAudioVideoScene()) {
                        // Turning broadcasting on in the audio-video scene restores Original only
                        // if the stored source was Off, for example Off becomes Original while
                        // Translation stays Translation; turning it off stores Off.
                        if (enabled) {
                            if (kotlin.jvm.internal.Intrinsics.areEqual(ServiceHub.getCacheInterface().getAudioVideoTranslationBroadcastSource(),
                                    AudioVideoTranslationBroadcastSource.Off.INSTANCE)) {
                                ServiceHub.getCacheInterface().saveAudioVideoTranslationBroadcastSource(AudioVideoTranslationBroadcastSource.Original.INSTANCE);
                            }
                        } else {
                            ServiceHub.getCacheInterface().saveAudioVideoTranslationBroadcastSource(AudioVideoTranslationBroadcastSource.Off.INSTANCE);
                        }
                    } else {
                        // Outside the audio-video scene the state is stored as a plain boolean
                        // flag.
                        ServiceHub.getCacheInterface().saveAutomaticBroadcasting(enabled);
                    }
                    DialogMoreSettingsBinding dialogMoreSettingsBinding6 = moreSettingsDialog.binding;
                    if (dialogMoreSettingsBinding6 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The switch's selected state is set from the new value, not from the cache.
                    dialogMoreSettingsBinding6.dialogMoreSettingAutoPlaySwitch.setSelected(enabled);
                    if (!moreSettingsDialog.isAudioVideoScene()) {
                        // The TTS type is updated here only outside the audio-video scene.
                        StarrySky.INSTANCE.setTtsType(enabled);
                    }
                    DialogHost dialogHost5 = moreSettingsDialog.dialogHost;
                    if (dialogHost5 != null) {
                        PageStateCallback callback = (PageStateCallback) dialogHost5;
                        int type = callback.type;
                        BaseDataBindActivity host = callback.activity;
                        switch (type) {
                            case 0: {
                                AudioVideoTranslationActivity activity = (AudioVideoTranslationActivity) host;
                                // As in the source change, the audio-video host increments its
                                // generation counter and logs before reapplying TTS and scheduling
                                // the earphone mode.
                                activity.avMoreSettingsBleQueryGeneration = activity.avMoreSettingsBleQueryGeneration + 1L;
                                Log.i("AudioVideoTranslation",
                                        "AV settings onAutoBroadcast enabled=" + enabled + " source="
                                        + ServiceHub.getCacheInterface().getAudioVideoTranslationBroadcastSource());
                                activity.applyAvTranslationTtsByCache();
                                activity.scheduleAvPlaybackModeSetToEarphone();
                                break;
                            }
                            default: {
                                VoiceTranslationActivity activity = (VoiceTranslationActivity) host;
                                VoiceTranslationRequest request = activity.mAudioTranscriptionRequester;
                                if (request == null) {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAudioTranscriptionRequester");
                                    throw null;
                                }
                                SpeechVoiceFunModel funModel = (SpeechVoiceFunModel) request.speechVoiceFunModel.getValue();
                                // With an offline speech model the TTS converter is stopped
                                // whether broadcasting was turned on or off, and this branch stops
                                // before the TTS type and player are touched.
                                if (funModel != null && funModel.isOffline()) {
                                    TextToSpeechConverter converter = activity.mTextToSpeechConverter;
                                    if (converter != null) {
                                        converter.stop();
                                    }
                                    break;
                                }
                                StarrySky.INSTANCE.setTtsType(enabled);
                                PlayerHolder playerHolder = activity.mContinuousAudioPlayer;
                                if (playerHolder != null) {
                                    PlayerWrapper playerWrapper = playerHolder.player;
                                    // Turning broadcasting off stops the continuous player's
                                    // audio; turning it on does nothing further to the player
                                    // beyond the null check on the wrapper.
                                    if (!enabled) {
                                        playerWrapper.audioPlayer.stop();
                                        break;
                                    }
                                    playerWrapper.getClass();
                                }
                                break;
                            }
                        }
                    }
                    // The auto-broadcast views are refreshed after the host has handled the
                    // change, and only when a Bluetooth device was present.
                    moreSettingsDialog.updateAutoBroadcastViews();
                }
                return;
            }
            default: {
                int index = MoreSettingsDialog.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(moreSettingsDialog, "this$0");
                lj.d_2 dispatcher = fj.j0_2.a;
                // Any other action code passes a new ShowSettingsNotificationTask bound to this
                // dialog to the call below, and the dialog stays open.
                com.bumptech.glide.f_2.n0(cg.h_2.x(kj.r_2.a), null, 0, new ShowSettingsNotificationTask(moreSettingsDialog, null), 3);
                return;
            }
        }
    }
}
