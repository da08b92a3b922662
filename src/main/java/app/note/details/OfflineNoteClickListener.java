/*
 * A single click-listener class serving many buttons on the offline note details screen, with the
 * integer passed at construction choosing the behavior. Most branches read the activity's request
 * and throw an uninitialized-property error if it has not been assigned yet, so clicks are
 * expected only after setup. The branches either post a new note state to the request, forward to
 * the current fragment when it implements ISummaryCallback, open dialogs (retranscribe, rename,
 * export, language picker) or finish the activity. No branch keeps state in the listener;
 * everything is read fresh from the activity on each click.
 */
package app.note.details;

import com.galtavo.transaient.ui.noteV2.ISummaryCallback;

import java.util.List;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.note.dialog.ExportNoteLauncher;
import app.note.ui.ActivityCompanion;
import app.note2.DefaultNoteDetailsStatus;
import app.note2.EditNoteDetailsStatus;
import app.note2.NormalNoteDetailsStatus;
import app.note2.DeleteNoteAction;
import app.note2.SaveNoteAction;
import app.loadstate.ExPageState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.player.BluetoothUiHelper;
import app.error.RequestHelper;
import app.reflect.CompatUtils;
import app.ui.overview.OverviewEventHandler;

import kotlin.collections.CollectionsKt;

import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.entity.note.NoteDetailsList;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.NoteInfoItemDetails;
import com.galtavo.entity.note.SummarizeBean;
import com.galtavo.string.R;
import com.galtavo.transaient.AiModelDefaults;
import com.galtavo.transaient.DispatchingLambda;
import com.galtavo.transaient.databinding.ActivityNoteDetailsV111Binding;
import com.galtavo.transaient.proider.gson.GsonHelper;
import com.galtavo.transaient.ui.dialog.EditInfoDialog;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.note.NoteDetailsRequest;
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog;
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity;
import com.galtavo.transaient.ui.noteV2.dialog.OfflineCallRetranscribeDialog;
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment;

import io.reactivex.disposables.CoreUtils;

import app.lifecycle.LifecycleScopes;

public final class OfflineNoteClickListener implements View.OnClickListener {
    /**
     * Values 0 to 7 select a case below; any other value falls to the default branch, which
     * toggles between edit and normal note states.
     */
    public final /* synthetic */ int $r8$classId;
    public final OfflineNoteDetailsActivity activity;

    public /* synthetic */ OfflineNoteClickListener(OfflineNoteDetailsActivity offlineNoteDetailsActivity, int classId) {
        this.$r8$classId = classId;
        this.activity = offlineNoteDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        OfflineNoteDetailsActivity offlineNoteDetailsActivity = this.activity;
        // Each case begins by asserting that the activity is non-null, which throws before any
        // work is done if it is missing.
        switch (this.$r8$classId) {
            case 0:
                CoreUtils.checkParameterNotNull(offlineNoteDetailsActivity, "this$0");
                NoteDetailsRequest noteDetailsRequest = offlineNoteDetailsActivity.request;
                // The request field is assigned outside this listener; if it is still null,
                // throwUninitialized throws, and the throw null after it is never reached.
                if (noteDetailsRequest != null) {
                    // This moves the shared note state to DefaultNoteDetailsStatus, and observers
                    // of noteStateData respond to it.
                    noteDetailsRequest.noteStateData.postValue(DefaultNoteDetailsStatus.INSTANCE);
                    return;
                } else {
                    CoreUtils.throwUninitialized("request");
                    throw null;
                }
            case 1:
                CoreUtils.checkParameterNotNull(offlineNoteDetailsActivity, "this$0");
                Fragment fragment = offlineNoteDetailsActivity.currentFragment;
                // Only a current fragment that implements ISummaryCallback reacts. A null
                // fragment, or one of another type, turns the click into a no-op.
                ISummaryCallback linkPolicyCause = fragment instanceof ISummaryCallback ? (ISummaryCallback) fragment : null;
                if (linkPolicyCause != null) {
                    linkPolicyCause.onSummarizeAgain();
                    return;
                }
                return;
            case 2:
                CoreUtils.checkParameterNotNull(offlineNoteDetailsActivity, "this$0");
                Fragment fragment2 = offlineNoteDetailsActivity.currentFragment;
                ISummaryCallback linkPolicyCause2 = fragment2 instanceof ISummaryCallback ? (ISummaryCallback) fragment2 : null;
                if (linkPolicyCause2 != null) {
                    linkPolicyCause2.onCopySummary();
                    return;
                }
                return;
            case 3:
                CoreUtils.checkParameterNotNull(offlineNoteDetailsActivity, "this$0");
                // Retranscription is offered only while the first tab is selected; clicks on any
                // other tab do nothing.
                if (((ActivityNoteDetailsV111Binding) offlineNoteDetailsActivity.getBinding()).tabLayout.getSelectedTabPosition() == 0) {
                    NoteDetailsRequest noteDetailsRequest2 = offlineNoteDetailsActivity.request;
                    if (noteDetailsRequest2 != null) {
                        NoteInfo noteInfo = (NoteInfo) noteDetailsRequest2.getNoteInfo().getValue();
                        // A missing note gives a null scene, which fails this comparison, so
                        // noteInfo is only dereferenced below once it is known to be an offline
                        // call recording.
                        if (CoreUtils.equalsNullable(noteInfo != null ? noteInfo.getNoteScene() : null, SceneType.OfflineCallRecording.INSTANCE)) {
                            List<NoteInfoItemDetails> noteInfoItemDetails = noteInfo.getNoteInfoItemDetails();
                            CoreUtils.checkNotNullExpressionValue(noteInfoItemDetails, "getNoteInfoItemDetails(...)");
                            // The first item's source language seeds the dialog. If the list is
                            // empty or that item has no language, the fallback below is used.
                            NoteInfoItemDetails noteInfoItemDetails2 = (NoteInfoItemDetails) CollectionsKt.firstOrNull(noteInfoItemDetails);
                            LanguageBean sourceLanguage = noteInfoItemDetails2 != null ? noteInfoItemDetails2.getSourceLanguage() : null;
                            // The fallback comes from AiModelDefaults.currentLanguage; if that is
                            // also null, the parameter check before the dialog throws.
                            if (sourceLanguage == null) {
                                sourceLanguage = AiModelDefaults.currentLanguage;
                            }
                            // The picked language becomes every item's source language; the note
                            // is saved and the transcribing page shows.
                            Function1<LanguageBean, Unit> onRetranscribe = language -> {
                                // The note-level langCn is copied from the chosen language before
                                // each item's source language is replaced.
                                noteInfo.setLangCn(language.getLangCn());
                                for (NoteInfoItemDetails details : noteInfo.getNoteInfoItemDetails()) {
                                    details.setSourceLanguage(language);
                                }
                                // Saving, showing the ExPageState page and pushing the note into
                                // the request all use the same "offline_call_recording_lang" tag,
                                // in that order.
                                ServiceHub.getNote().saveNote(noteInfo, "offline_call_recording_lang");
                                offlineNoteDetailsActivity.showExPage(ExPageState.INSTANCE);
                                // The request field is used without a null check here; it was
                                // non-null when this dialog was opened.
                                offlineNoteDetailsActivity.request.changeNoteInfo(noteInfo, "offline_call_recording_lang");
                                Object result = offlineNoteDetailsActivity.request.getTranslateResult().getValue();
                                // updateActionIcons receives true unless the request's current
                                // translate result is DeleteNoteAction or SaveNoteAction.
                                offlineNoteDetailsActivity.updateActionIcons(result != DeleteNoteAction.INSTANCE && result != SaveNoteAction.INSTANCE);
                                return Unit.INSTANCE;
                            };
                            // This checks the value after the fallback, so a null here means both
                            // the note's language and the default were missing.
                            CoreUtils.checkParameterNotNull(sourceLanguage, "currentLanguage");
                            OfflineCallRetranscribeDialog offlineCallRetranscribeDialog = new OfflineCallRetranscribeDialog(offlineNoteDetailsActivity, sourceLanguage, onRetranscribe);
                            offlineCallRetranscribeDialog.show();
                            return;
                        }
                        return;
                    } else {
                        CoreUtils.throwUninitialized("request");
                        throw null;
                    }
                } else {
                    return;
                }
            case 4:
                CoreUtils.checkParameterNotNull(offlineNoteDetailsActivity, "this$0");
                // The rename dialog uses the localized rename string as its heading and is
                // prefilled with the header's current title, or "" when the header text is null.
                String renameTitle = CompatUtils.getStringRes(R.string.rename);
                CharSequence text = ((ActivityNoteDetailsV111Binding) offlineNoteDetailsActivity.getBinding()).noteDetailsHeaderTitleTv.getText();
                String currentTitle = text != null ? text.toString() : "";
                // The confirmed value goes to a DispatchingLambda bound to the activity with
                // selector 8; the 24 and null are passed unchanged to the helper.
                EditInfoDialog createEditInfoDialogWithDefaults = BluetoothUiHelper.createEditInfoDialogWithDefaults(offlineNoteDetailsActivity, renameTitle, currentTitle, null, (kotlin.jvm.functions.Function2) new DispatchingLambda(offlineNoteDetailsActivity, 8), 24);
                createEditInfoDialogWithDefaults.show();
                return;
            case 5:
                CoreUtils.checkParameterNotNull(offlineNoteDetailsActivity, "this$0");
                // Closes the details screen.
                offlineNoteDetailsActivity.finish();
                return;
            case 6:
                CoreUtils.checkParameterNotNull(offlineNoteDetailsActivity, "this$0");
                NoteDetailsRequest noteDetailsRequest3 = offlineNoteDetailsActivity.request;
                if (noteDetailsRequest3 != null) {
                    NoteInfo noteInfo2 = (NoteInfo) noteDetailsRequest3.getNoteInfo().getValue();
                    // Export starts only once note info has loaded; a null value makes the click a
                    // no-op, while a missing request throws below.
                    if (noteInfo2 != null) {
                        ExportNoteLauncher.startExport(offlineNoteDetailsActivity, noteInfo2);
                        return;
                    }
                    return;
                }
                CoreUtils.throwUninitialized("request");
                throw null;
            case 7:
                CoreUtils.checkParameterNotNull(offlineNoteDetailsActivity, "this$0");
                // What the language button does depends on the selected tab: tab 0 picks the
                // transcription language and tab 1 picks the summary language. Any other tab
                // ignores the click.
                int currentTabIndex = offlineNoteDetailsActivity.getCurrentTabIndex();
                NoteDetailsRequest noteDetailsRequest4 = offlineNoteDetailsActivity.request;
                if (noteDetailsRequest4 != null) {
                    NoteInfo noteInfo3 = (NoteInfo) noteDetailsRequest4.getNoteInfo().getValue();
                    // The scene is null when note info has not loaded, and isTranscriptionScene
                    // receives that null as-is.
                    SceneType noteScene = noteInfo3 != null ? noteInfo3.getNoteScene() : null;
                    if (currentTabIndex == 0) {
                        if (OfflineNoteDetailsActivity.isTranscriptionScene(noteScene)) {
                            NoteDetailsRequest noteDetailsRequest5 = offlineNoteDetailsActivity.request;
                            if (noteDetailsRequest5 != null) {
                                // The picker starts from the request's current language.
                                offlineNoteDetailsActivity.launchLanguagePicker(noteDetailsRequest5.getLanguage());
                                return;
                            } else {
                                CoreUtils.throwUninitialized("request");
                                throw null;
                            }
                        } else {
                            return;
                        }
                    } else if (currentTabIndex == 1) {
                        // On the summary tab, the starting language comes from the summary's
                        // stored language code.
                        SummarizeBean summarizeBean = offlineNoteDetailsActivity.getSummaryRequester().getSummary();
                        String currentLanguageCode = summarizeBean != null ? summarizeBean.getCurrentLanguageCode() : null;
                        // TextUtils.isEmpty is true for both null and "", and in either case the
                        // picker opens with no preselected language.
                        if (!TextUtils.isEmpty(currentLanguageCode)) {
                            try {
                                // The stored code is parsed as a JSON LanguageBean with the shared
                                // Gson instance.
                                offlineNoteDetailsActivity.launchLanguagePicker((LanguageBean) GsonHelper.INSTANCE.getGson().fromJson(currentLanguageCode, LanguageBean.class));
                                return;
                            } catch (Exception e) {
                                // If parsing fails, the stack trace is printed and the picker is
                                // not opened at all.
                                e.printStackTrace();
                                return;
                            }
                        } else {
                            offlineNoteDetailsActivity.launchLanguagePicker((LanguageBean) null);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    CoreUtils.throwUninitialized("request");
                    throw null;
                }
            default:
                CoreUtils.checkParameterNotNull(offlineNoteDetailsActivity, "this$0");
                NoteDetailsRequest noteDetailsRequest6 = offlineNoteDetailsActivity.request;
                if (noteDetailsRequest6 != null) {
                    // This toggles edit mode: an EditNoteDetailsStatus goes back to
                    // NormalNoteDetailsStatus(0), and any other state, including null, switches to
                    // EditNoteDetailsStatus(0).
                    if (noteDetailsRequest6.getNoteState().getValue() instanceof EditNoteDetailsStatus) {
                        NoteDetailsRequest noteDetailsRequest7 = offlineNoteDetailsActivity.request;
                        if (noteDetailsRequest7 != null) {
                            // The request is read again and null-checked on its own, even though
                            // it was checked just above.
                            noteDetailsRequest7.noteStateData.postValue(new NormalNoteDetailsStatus(0));
                            return;
                        } else {
                            CoreUtils.throwUninitialized("request");
                            throw null;
                        }
                    } else {
                        NoteDetailsRequest noteDetailsRequest8 = offlineNoteDetailsActivity.request;
                        if (noteDetailsRequest8 != null) {
                            noteDetailsRequest8.noteStateData.postValue(new EditNoteDetailsStatus(0));
                            return;
                        } else {
                            CoreUtils.throwUninitialized("request");
                            throw null;
                        }
                    }
                } else {
                    CoreUtils.throwUninitialized("request");
                    throw null;
                }
        }
    }
}
