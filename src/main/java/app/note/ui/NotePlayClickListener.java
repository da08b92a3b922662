/*
 * Click handler for the note playback view; its behaviour is fixed by which constructor built it.
 * Built as (view, context), it opens the AI chat for the current note; built as (context, view),
 * it opens the playback speed dialog. The chat path runs only when a note is present, AI is
 * enabled, the note is not in an error process and a scene code exists. It then logs a
 * content-detail statistic and routes to the ai_chat link with the scene code, skill type 2 and
 * the note as JSON.
 */
package app.note.ui;

import android.content.Context;
import android.view.View;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.proider.gson.GsonHelper;
import com.galtavo.transaient.proider.router.RouterInterceptor;
import com.galtavo.transaient.ui.note.dialog.AudioPlaybackSpeedDialog;
import com.galtavo.transaient.ui.note.view.NotePlayView;
import com.zenderex.atmosphere.router.link.JumpConfig;
import com.zenderex.atmosphere.statistics.StatisticsManager;

import app.errors.DispatchLambda;
import kotlin.jvm.internal.Intrinsics;
import app.note.upload.NoteFilterOrStatistics;

public final class NotePlayClickListener implements View.OnClickListener {
    // 0: open the AI chat for the note, 1: show the playback speed dialog
    public final int action;
    public final Context context;
    public final NotePlayView playView;

    /**
     * Only the argument order selects the action, so swapping context and view at a call site
     * switches the behaviour with no error.
     */
    public NotePlayClickListener(Context context, NotePlayView notePlayView) {
        this.action = 1;
        this.context = context;
        this.playView = notePlayView;
    }

    public NotePlayClickListener(NotePlayView notePlayView, Context context) {
        this.action = 0;
        this.playView = notePlayView;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        final Context context = this.context;
        final NotePlayView notePlayView = this.playView;
        switch (i) {
            case 0:
                int i2 = NotePlayView.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(notePlayView, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                NoteInfo noteInfo = notePlayView.noteInfo;
                if (noteInfo == null || !notePlayView.aiEnabled || noteInfo.isErrorProcess() || NotePlayView.getSceneCode(noteInfo) == null) {
                    return;
                }
                // The note is read again after the guard and the scene code is recomputed, so both
                // are checked a second time before use.
                NoteInfo noteInfo2 = notePlayView.noteInfo;
                if (noteInfo2 != null) {
                    String sceneCode = NotePlayView.getSceneCode(noteInfo2);
                    if (sceneCode != null) {
                        StatisticsManager statisticsManager = StatisticsManager.INSTANCE;
                        statisticsManager.contentDetailPage(new NoteFilterOrStatistics(1, noteInfo2));
                        RouterInterceptor router = ServiceHub.getRouter();
                        JumpConfig jumpConfig = new JumpConfig("transaient://com.dalsaria.earphone/ai_chat");
                        jumpConfig.addParameter("type", sceneCode);
                        jumpConfig.addParameter("skill_type", 2);
                        // The note is wrapped in a one-element array before serializing, so the
                        // data parameter holds a JSON array rather than a bare object.
                        jumpConfig.addParameter("data", GsonHelper.INSTANCE.getGson().toJson(new NoteInfo[]{noteInfo2}));
                        router.startLauncher(context, jumpConfig);
                        return;
                    }
                    return;
                }
                return;
            default:
                int i3 = NotePlayView.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(notePlayView, "this$0");
                // A new dialog is built on every click, with two callbacks made from the view and
                // context, and is shown right away.
                AudioPlaybackSpeedDialog audioPlaybackSpeedDialog = new AudioPlaybackSpeedDialog(context, new DispatchLambda(notePlayView, 22), new androidx.compose.runtime.e_2(26, context, notePlayView));
                audioPlaybackSpeedDialog.show();
                return;
        }
    }
}
