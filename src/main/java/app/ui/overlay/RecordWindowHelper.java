/*
 * Manages the single record overlay and fills it with text. showRecordWindow checks the
 * draw-over-apps permission, picks a window class by scene type, stores it in
 * BaseRecordWindow.activeWindow and adds its view to the window manager; dismissWindow removes it
 * and clears both static fields. The moved flag serves as an "added to the window manager" marker:
 * it is set after addView and cleared after removeView, so neither call is made twice. The text
 * builders read the note items of the current recording from StarrySky's note view model and join
 * their non-blank texts, and onAsrResult pushes new results into whichever window is active.
 */
package app.ui.overlay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.NoteInfoItemDetails;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm;
import com.galtavo.transaient.ui.main_audio.view.AudioTextUtils;

import app.floating.DraggableTouchListener;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.beauty.ResultKt;
import app.reflect.CompatUtils;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;

public final class RecordWindowHelper {

    /**
     * Joins every non-blank item text with an empty line between items. A missing view model, note
     * or item list gives an empty string. E.g. items "Hi", "  " and "Bye" give "Hi\n\nBye".
     */
    public static String buildAllText() {
        NoteInfoVm noteVm = StarrySky.INSTANCE.getNoteVm();
        NoteInfo noteInfo;
        Iterable noteInfoItemDetails;
        if (noteVm != null && (noteInfo = noteVm.getNoteInfo()) != null) {
            noteInfoItemDetails = noteInfo.getNoteInfoItemDetails();
        } else {
            noteInfoItemDetails = null;
        }
        Iterable items = noteInfoItemDetails == null ? Collections.emptyList() : noteInfoItemDetails;
        ArrayList<String> texts = new ArrayList<>();
        for (NoteInfoItemDetails details : (Iterable<NoteInfoItemDetails>) items) {
            String text = getDetailText(details);
            // Blank entries are skipped
            if (text.trim().isEmpty()) {
                text = null;
            }
            if (text != null) {
                texts.add(text);
            }
        }
        return String.join("\n\n", texts);
    }

    /**
     * Works like buildAllText but keeps only the items the mode accepts and separates them with a
     * single newline; onAsrResult uses it for the two lines of a DualLinePanel.
     */
    public static String buildTextForMode(ClassicDeviceRemovedEvent mode) {
        NoteInfoVm noteVm = StarrySky.INSTANCE.getNoteVm();
        NoteInfo info;
        Iterable itemList2;
        if (noteVm != null && (info = noteVm.getNoteInfo()) != null) {
            itemList2 = info.getNoteInfoItemDetails();
        } else {
            itemList2 = null;
        }
        ArrayList<String> texts = new ArrayList<>();
        if (itemList2 != null) {
            for (NoteInfoItemDetails details : (Iterable<NoteInfoItemDetails>) itemList2) {
                if (!mode.accepts(details)) {
                    continue;
                }
                String text = getDetailText(details);
                if (!text.trim().isEmpty()) {
                    texts.add(text);
                }
            }
        }
        return String.join("\n", texts);
    }

    public static String buildTextForFilter(ActivationStyle filter) {
        NoteInfoVm noteVm = StarrySky.INSTANCE.getNoteVm();
        NoteInfo info;
        Iterable itemList;
        if (noteVm != null && (info = noteVm.getNoteInfo()) != null) {
            itemList = info.getNoteInfoItemDetails();
        } else {
            itemList = null;
        }
        ArrayList<String> texts = new ArrayList<>();
        if (itemList != null) {
            for (NoteInfoItemDetails details : (Iterable<NoteInfoItemDetails>) itemList) {
                if (details == null) {
                    continue;
                }
                String text = filter.line == 0 ? getDetailText(details) : details.getTranslation();
                if (text != null && !text.trim().isEmpty()) {
                    texts.add(text);
                }
            }
        }
        return String.join("\n", texts);
    }

    /**
     * Does nothing unless an active window exists and its view is attached. A DualLinePanel is
     * redrawn from the note view model without reading result, an AsrResultView shows the result
     * content directly, and other window types are left unchanged.
     */
    public static void onAsrResult(AsrResultBeanVm result) {
        DraggableTouchListener window = BaseRecordWindow.activeWindow;
        if (window != null) {
            View view = window.floatView;
            if (view != null && view.isAttachedToWindow()) {
                if (window instanceof DualLinePanel) {
                    DualLinePanel panel = (DualLinePanel) window;
                    TextView textView = panel.topLine;
                    if (textView != null) {
                        textView.setText(buildTextForMode(ClassicDeviceRemovedEvent.TOP_MODE));
                    }
                    TextView textView2 = panel.bottomLine;
                    if (textView2 != null) {
                        textView2.setText(buildTextForMode(ClassicDeviceRemovedEvent.BOTTOM_MODE));
                    }
                } else if (window instanceof AsrResultView) {
                    AsrResultView asrResultView = (AsrResultView) window;
                    Log.e("onAsrNext", "result: " + result);
                    TextView textView3 = asrResultView.textView;
                    if (textView3 != null) {
                        textView3.setText(result.getContent());
                    }
                }
            }
        }
    }

    /**
     * Removes the view only when moved says it was added, then clears activeWindow even if nothing
     * was removed.
     */
    public static void dismissWindow() {
        DraggableTouchListener window = BaseRecordWindow.activeWindow;
        if (window != null) {
            View view = window.floatView;
            if (view != null && window.moved) {
                window.windowManager.removeView(view);
                window.moved = false;
            }
        }
        BaseRecordWindow.activeWindow = null;
        // A failure while dismissing is caught and wrapped in a failure result that is discarded,
        // so the field is always reset below.
        try {
            Dialog dialog = BaseRecordWindow.activeDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
        BaseRecordWindow.activeDialog = null;
    }

    /**
     * Returns true when an overlay is active after the call. Without the permission it returns
     * false, leaves activeDialog alone and keeps the previous overlay.
     */
    public static boolean showRecordWindow(Context context, SceneType sceneType, String msg) {
        // Without the permission to draw over other apps, the user is asked for it and no window
        // is shown; confirming opens the system's setting for it.
        Dialog blockingDialog = null;
        if (!Settings.canDrawOverlays(context)) {
            ConfirmDialog permissionDialog = new ConfirmDialog(context,
                    CompatUtils.getString(R.string.request_permission_using_floating_window_c85f82), null,
                    CompatUtils.getString(R.string.ignore), CompatUtils.getString(R.string.go_on_5e213d), null,
                    confirm -> {
                        if (confirm) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + context.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        return kotlin.Unit.INSTANCE;
                    });
            permissionDialog.show();
            blockingDialog = permissionDialog;
        }
        if (blockingDialog == null) {
            try {
                Dialog dialog = BaseRecordWindow.activeDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Throwable error) {
                ResultKt.createFailure(error);
            }
            BaseRecordWindow.activeDialog = null;
        }
        boolean shown = false;
        if (blockingDialog == null) {
            Context applicationContext = context.getApplicationContext();
            // previous is captured before activeWindow is replaced so that its view can be removed
            // below. For a scene type not listed here activeWindow stays unchanged, so nothing is
            // removed and the call still returns true if a window was already active.
            DraggableTouchListener previous = BaseRecordWindow.activeWindow;
            if (kotlin.jvm.internal.Intrinsics.areEqual(sceneType, SceneType.RecordingTranscription.INSTANCE)) {
                AsrResultView asrResultView = new AsrResultView(applicationContext);
                BaseRecordWindow.activeWindow = asrResultView;
                // Text and sceneType are set after construction, when initViews and
                // createContentView have already run.
                asrResultView.text = msg;
                asrResultView.sceneType = sceneType;
                Log.e("startRecordWindow", "startRecordWindow: msg=" + msg);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(sceneType, SceneType.CallRecording.INSTANCE)) {
                BaseRecordWindow dualLinePanel = new DualLinePanel(applicationContext);
                BaseRecordWindow.activeWindow = dualLinePanel;
                dualLinePanel.sceneType = sceneType;
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(sceneType, SceneType.OfflineCallRecording.INSTANCE)) {
                AsrResultView offlineResultView = new AsrResultView(applicationContext);
                BaseRecordWindow.activeWindow = offlineResultView;
                offlineResultView.text = msg;
                offlineResultView.sceneType = sceneType;
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(sceneType, SceneType.SimultaneousInterpretation.INSTANCE) || kotlin.jvm.internal.Intrinsics.areEqual(sceneType, SceneType.AudioVideoTranslation.INSTANCE)) {
                SpeechTextWindow speechTextWindow = new SpeechTextWindow(applicationContext);
                BaseRecordWindow.activeWindow = speechTextWindow;
                speechTextWindow.initialText = msg;
                speechTextWindow.sceneType = sceneType;
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(sceneType, SceneType.WelnoVel.INSTANCE)) {
                SingleLinePanel singleLinePanel = new SingleLinePanel(applicationContext);
                BaseRecordWindow.activeWindow = singleLinePanel;
                singleLinePanel.text = msg;
                singleLinePanel.sceneType = sceneType;
            }
            DraggableTouchListener window = BaseRecordWindow.activeWindow;
            // A replaced overlay is taken off the window manager before the new one is added.
            if (previous != null && previous != window && previous.floatView != null && previous.moved) {
                previous.windowManager.removeView(previous.floatView);
                previous.moved = false;
            }
            // shown only reports that some window is active; the add below is skipped when that
            // window is already added.
            if (window != null) {
                shown = true;
            }
            if (window != null) {
                View floatView = window.floatView;
                if (floatView != null) {
                    WindowManager.LayoutParams layoutParams = window.layoutParams;
                    if (layoutParams != null && !window.moved) {
                        window.windowManager.addView(floatView, layoutParams);
                        window.moved = true;
                    }
                }
            }
        }
        return shown;
    }

    /**
     * Switches the active overlay to the exhausted state; when there is no active window, or it is
     * of another type, nothing happens.
     */
    public static void showExhaustedState() {
        Log.e("showTryAndSee", "showTryAndSee: 是否显示弹窗：" + BaseRecordWindow.activeWindow);
        DraggableTouchListener window = BaseRecordWindow.activeWindow;
        if (window instanceof AsrResultView) {
            ((AsrResultView) window).showExhausted();
        } else if (window instanceof SpeechTextWindow) {
            ((SpeechTextWindow) window).showExhausted();
        } else if (window instanceof DualLinePanel) {
            ((DualLinePanel) window).showExhausted();
        } else if (window instanceof SingleLinePanel) {
            ((SingleLinePanel) window).showExhausted();
        }
    }

    /**
     * Null details give an empty string, which the builders treat as blank. Otherwise the final
     * and temporary details are combined by AudioTextUtils.concatAvoidingDuplicate.
     */
    public static String getDetailText(NoteInfoItemDetails detail) {
        if (detail == null) {
            return "";
        }
        return AudioTextUtils.concatAvoidingDuplicate(detail.getDetails(), detail.getTempDetails());
    }
}
