/*
 * Handles a click in the export dialog. It reads the dialog's chosen export data and file format,
 * checks that the format belongs to that data's list, and branches on the data's type to share the
 * note's audio, its full text, its summary text or its mind map. Each share branch first checks
 * the note's scene. It then shows the dialog's loading state, passes a file to a LifecycleScopes
 * share call, turns exceptions into the sharing_failed toast, and closes the dialog. For the
 * ElneZo scene with no local audio, sharing is handed to DownloadAudioSuspend on ServiceHub's
 * coroutine scope.
 */
package app.note.dialog;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.NoteInfoItemDetails;
import com.galtavo.entity.note.SummarizeBean;
import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVmKt;
import com.galtavo.transaient.proider.file.FileImpl;
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog;

import app.insets.ViewExtensionsKt;
import app.error.RequestHelper;
import app.lifecycle.LifecycleScopes;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class ExportClickListener implements View.OnClickListener {
    public final int type;
    /**
     * All inputs (selectedFile, selectedFormat, noteInfo, summary) are read from this dialog at
     * click time, not at construction, so the current selection is what gets exported.
     */
    public final ExportNoteV2Dialog dialog;

    public ExportClickListener(ExportNoteV2Dialog exportNoteV2Dialog, int type) {
        this.type = type;
        this.dialog = exportNoteV2Dialog;
    }

    /**
     * Many exits return without dismissing, so the dialog stays open. Only the two null checks,
     * the branches that try a share, and the audio case for an unlisted scene close it.
     */
    @Override
    public final void onClick(View view) {
        ExportNoteV2Dialog dialog = this.dialog;
        // Types 0 and 1 only close the dialog; any other type runs the export.
        switch (this.type) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            default:
                ExportFormat exportFormat = dialog.selectedFile;
                ExportDialogData exportDialogData = dialog.selectedFormat;
                // Both selections are logged at error level before either is checked, so a missing
                // one shows up in the log as "null".
                Log.e("ExportNoteV2Dialog", "mExportFormat: " + exportFormat + "  mExportNoteV2DialogData:" + exportDialogData);
                ExportDialogData exportDialogData2 = dialog.selectedFormat;
                // If either selection is missing, the dialog closes with no share and no toast.
                if (exportDialogData2 == null) {
                    dialog.dismiss();
                    return;
                }
                ExportFormat exportFormat2 = dialog.selectedFile;
                if (exportFormat2 == null) {
                    dialog.dismiss();
                    return;
                }
                // The chosen format must be one of this data's own formats, compared with equals.
                // A format that belongs to a different data entry makes the click return with the
                // dialog still open.
                if (CollectionsKt.contains(exportDialogData2.noteInfoDetailsBean, exportFormat2)) {
                    ExportDialogData exportDialogData3 = dialog.selectedFormat;
                    // selectedFormat was non-null above, so -1 is only a fallback. Any type
                    // outside 0 to 3 returns at the innermost check without dismissing.
                    int exportType = exportDialogData3 == null ? -1 : exportDialogData3.type;
                    NoteInfo noteInfo = dialog.noteInfo;
                    // 0: audio, 1: whole note as text, 2: summary as text, 3: mind map
                    if (exportType != 0) {
                        if (exportType != 1) {
                            if (exportType != 2) {
                                if (exportType != 3) {
                                    return;
                                }
                                SceneType noteScene = noteInfo.getNoteScene();
                                // Mind-map export leaves out ElneZo and PhoneticTranslation;
                                // for any scene that fails this check, the click returns without
                                // loading or dismissing.
                                if (Intrinsics.areEqual(noteScene, SceneType.OfflineTranscription.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.RecordingTranscription.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.SimultaneousInterpretation.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.AudioVideoTranslation.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.WelnoVel.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.CallRecording.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.OfflineCallRecording.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.OfflineLiveRecording.INSTANCE)) {
                                    // The mind-map path is looked up synchronously on the click
                                    // thread, after the loading state is shown.
                                    dialog.showLoading();
                                    try {
                                        String noteMindMap = ServiceHub.getCacheInterface().getNoteMindMap(noteInfo);
                                        // An empty path or a missing file skips sharing silently:
                                        // there is no toast, but the dialog still closes below.
                                        // TextUtils.isEmpty already rules out null, so
                                        // checkNotNull cannot throw here.
                                        if (!TextUtils.isEmpty(noteMindMap) && FileUtils.isFileExists(noteMindMap)) {
                                            Intrinsics.checkNotNull(noteMindMap);
                                            LifecycleScopes.shareFile(new File(noteMindMap));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ViewExtensionsKt.showToast(dialog.getContext().getString(R.string.sharing_failed));
                                    }
                                    // runDelayedOnUi and dismiss run on success and on failure
                                    // alike.
                                    ExportNoteV2Dialog.runDelayedOnUi();
                                    dialog.dismiss();
                                }
                                return;
                            }
                            ExportFormat exportFormat3 = dialog.selectedFile;
                            // The summary is exported only when the chosen format's name is
                            // exactly ".txt". A null format yields null, which TextUtils.equals
                            // treats as unequal, so the click falls through to the return below.
                            if (TextUtils.equals(exportFormat3 == null ? null : exportFormat3.name, ".txt")) {
                                SceneType noteScene = noteInfo.getNoteScene();
                                if (Intrinsics.areEqual(noteScene, SceneType.OfflineTranscription.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.SimultaneousInterpretation.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.PhoneticTranslation.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.ElneZo.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.RecordingTranscription.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.AudioVideoTranslation.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.WelnoVel.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.CallRecording.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.OfflineCallRecording.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.OfflineLiveRecording.INSTANCE)) {
                                    dialog.showLoading();
                                    // delExportTxtFile is called before the new export and outside
                                    // the try, so an exception it throws does not become the
                                    // toast.
                                    ServiceHub.getFile().delExportTxtFile(noteInfo);
                                    try {
                                        FileImpl file = ServiceHub.getFile();
                                        SummarizeBean summarizeBean = dialog.summary;
                                        // A null summary throws NullPointerException here. Because
                                        // this is inside the try, it ends in the sharing_failed
                                        // toast and the dialog still closes.
                                        Intrinsics.checkNotNull(summarizeBean);
                                        File exportSummarizeFile = file.exportSummarizeFile(noteInfo, summarizeBean.getContent());
                                        // A null result means nothing is shared and no toast is
                                        // shown.
                                        if (exportSummarizeFile != null) {
                                            LifecycleScopes.shareExportFile(exportSummarizeFile);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ViewExtensionsKt.showToast(dialog.getContext().getString(R.string.sharing_failed));
                                    }
                                    ExportNoteV2Dialog.runDelayedOnUi();
                                    dialog.dismiss();
                                    return;
                                }
                            }
                            return;
                        }
                        ExportFormat exportFormat4 = dialog.selectedFile;
                        // This uses the same ".txt" gate as the summary branch, but the content is
                        // the whole note from getAllNoteContent.
                        if (TextUtils.equals(exportFormat4 == null ? null : exportFormat4.name, ".txt")) {
                            SceneType noteScene = noteInfo.getNoteScene();
                            // This list includes ElneZo and PhoneticTranslation, unlike the
                            // mind-map list.
                            if (Intrinsics.areEqual(noteScene, SceneType.OfflineTranscription.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.OfflineCallRecording.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.OfflineLiveRecording.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.ElneZo.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.SimultaneousInterpretation.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.PhoneticTranslation.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.RecordingTranscription.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.AudioVideoTranslation.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.WelnoVel.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.CallRecording.INSTANCE)) {
                                dialog.showLoading();
                                ServiceHub.getFile().delExportTxtFile(noteInfo);
                                try {
                                    File exportFile = ServiceHub.getFile().exportFile(noteInfo, NoteInfoVmKt.getAllNoteContent(noteInfo));
                                    // A null file skips the share without a toast; the dialog
                                    // still closes.
                                    if (exportFile != null) {
                                        LifecycleScopes.shareExportFile(exportFile);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ViewExtensionsKt.showToast(dialog.getContext().getString(R.string.sharing_failed));
                                }
                                ExportNoteV2Dialog.runDelayedOnUi();
                                dialog.dismiss();
                                return;
                            }
                        }
                        return;
                    }
                    ExportFormat exportFormat5 = dialog.selectedFile;
                    // Audio is shared only for the ".mp3" format. Any other name returns with the
                    // dialog still open.
                    if (TextUtils.equals(exportFormat5 == null ? null : exportFormat5.name, ".mp3")) {
                        SceneType noteScene = noteInfo.getNoteScene();
                        // This is the default for the path handed to the share. The existence
                        // check means a real path replaces it before it is used.
                        String sharePath = "";
                        if (Intrinsics.areEqual(noteScene, SceneType.OfflineTranscription.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.OfflineCallRecording.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.OfflineLiveRecording.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.SimultaneousInterpretation.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.RecordingTranscription.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.AudioVideoTranslation.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.WelnoVel.INSTANCE) || Intrinsics.areEqual(noteScene, SceneType.CallRecording.INSTANCE)) {
                            try {
                                // Only the first item detail's audio is used. getOrNull gives null
                                // on an empty list, and a null path becomes "", which isFileExists
                                // rejects.
                                NoteInfoItemDetails noteInfoItemDetails = (NoteInfoItemDetails) CollectionsKt.getOrNull(noteInfo.getNoteInfoItemDetails(), 0);
                                String audioLocalPath = noteInfoItemDetails == null ? null : noteInfoItemDetails.getAudioLocalPath();
                                if (audioLocalPath == null) {
                                    audioLocalPath = "";
                                }
                                // isFileExists returns true only if the file already exists.
                                // Only then does sharing go ahead; otherwise the
                                // user sees the sharing_failed toast.
                                if (FileUtils.isFileExists(audioLocalPath)) {
                                    // Loading is shown only once a file is found, so the
                                    // missing-file toast path never shows it.
                                    dialog.showLoading();
                                    NoteInfoItemDetails noteInfoItemDetails2 = (NoteInfoItemDetails) CollectionsKt.getOrNull(noteInfo.getNoteInfoItemDetails(), 0);
                                    if (noteInfoItemDetails2 != null) {
                                        String audioLocalPath2 = noteInfoItemDetails2.getAudioLocalPath();
                                        if (audioLocalPath2 != null) {
                                            sharePath = audioLocalPath2;
                                        }
                                    }
                                    LifecycleScopes.shareExportFile(new File(sharePath));
                                } else {
                                    ViewExtensionsKt.showToast(dialog.getContext().getString(R.string.sharing_failed));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ViewExtensionsKt.showToast(dialog.getContext().getString(R.string.sharing_failed));
                            }
                            // Reached after a share, the toast, or an exception, so every outcome
                            // in this scene list closes the dialog.
                            ExportNoteV2Dialog.runDelayedOnUi();
                            dialog.dismiss();
                            return;
                        } else if (Intrinsics.areEqual(noteScene, SceneType.ElneZo.INSTANCE)) {
                            try {
                                NoteInfoItemDetails noteInfoItemDetails3 = (NoteInfoItemDetails) CollectionsKt.getOrNull(noteInfo.getNoteInfoItemDetails(), 0);
                                String audioLocalPath3 = noteInfoItemDetails3 == null ? null : noteInfoItemDetails3.getAudioLocalPath();
                                if (audioLocalPath3 == null) {
                                    audioLocalPath3 = "";
                                }
                                if (FileUtils.isFileExists(audioLocalPath3)) {
                                    NoteInfoItemDetails noteInfoItemDetails4 = (NoteInfoItemDetails) CollectionsKt.getOrNull(noteInfo.getNoteInfoItemDetails(), 0);
                                    if (noteInfoItemDetails4 != null) {
                                        String audioLocalPath4 = noteInfoItemDetails4.getAudioLocalPath();
                                        if (audioLocalPath4 != null) {
                                            sharePath = audioLocalPath4;
                                        }
                                    }
                                    LifecycleScopes.shareExportFile(new File(sharePath));
                                } else {
                                    // No local audio yet: download it first, then share
                                    String audioDownKey = noteInfo.getNoteInfoItemDetails().get(0).getAudioDownKey();
                                    Log.e("HHHH", "downKeyUrl=" + audioDownKey);
                                    if (audioDownKey != null && audioDownKey.length() != 0) {
                                        dialog.showLoading();
                                        // DownloadAudioSuspend receives the key and the dialog.
                                        // Its last argument fills the Continuation slot with null,
                                        // as for a coroutine block that has not yet started.
                                        RequestHelper.launchDefault(ServiceHub.getCoroutineScope(), new DownloadAudioSuspend(audioDownKey, dialog, null));
                                    } else {
                                        ViewExtensionsKt.showToast(dialog.getContext().getString(R.string.sharing_failed));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Here runDelayedOnUi is called only when an exception occurs,
                                // before the toast.
                                ExportNoteV2Dialog.runDelayedOnUi();
                                ViewExtensionsKt.showToast(dialog.getContext().getString(R.string.sharing_failed));
                            }
                            // The dialog closes right after the download is launched, without
                            // waiting for it to finish.
                            dialog.dismiss();
                            return;
                        }
                        // Scenes in neither list, PhoneticTranslation for one, close the dialog
                        // with no share and no toast.
                        dialog.dismiss();
                        return;
                    }
                    return;
                }
                // Reached when the chosen format is not in the data's list; the dialog stays open.
                return;
        }
    }
}
