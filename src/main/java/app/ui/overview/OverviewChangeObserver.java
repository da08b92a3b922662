/*
 * One Observer type serves three streams of the overview fragment, chosen by the kind given at
 * construction. Kind 0 handles summary transition states, kind 1 handles to-do events, and any
 * other value handles AI summarize requests. The state handler turns states into an error page,
 * the success view, or a scroll-to-top sequence. The to-do handler asks before adding a to-do to
 * the calendar. The request handler streams summary text into the markdown view; when a stream
 * ends, it builds a SummarizeBean, stores it on the requester and the summarize service, and
 * updates the note. States posted by the request handler are then picked up by a kind-0 observer.
 */
package app.ui.overview;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.beauty.TodoMarkdownConverter;
import app.lifecycle.LifecycleScopes;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ThreadUtils;
import kotlin.Unit;
import app.loadstate.SummarizeErrorCallback;
import app.note.AiSummarizeNoteRequest;
import app.note.SummaryFailure;
import note.AiSummarizeRequest;
import app.player.BluetoothUiHelper;
import app.reflect.CompatUtils;
import app.todo.AddTodoEvent;
import app.todo.ToDoEvent;

import com.galtavo.entity.note.AiSummarizeTemplateData;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.SummarizeBean;
import com.galtavo.entity.note.ToDoSummarizeBean;
import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.databinding.FragmentOfflineRecordNoteOverviewBinding;
import com.galtavo.transaient.proider.gson.GsonHelper;
import com.galtavo.transaient.proider.net.chat.ChatEvent;
import com.galtavo.transaient.ui.dialog.ConfirmMessageDialog;
import com.galtavo.transaient.ui.note.AudioSummaryRequester;
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment;
import com.galtavo.transaient.view.AutoScrollNestedScrollView;
import com.galtavo.transaient.view.DbPrinterMarkDownTextView;

import kotlin.Pair;

import java.util.List;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class OverviewChangeObserver implements Observer {
    /**
     * Selects which of the three handlers onChanged runs; the field is final, so the handler never
     * changes after construction.
     */
    public final int kind;
    public final OfflineRecordNoteOverviewFragment fragment;

    public OverviewChangeObserver(OfflineRecordNoteOverviewFragment fragment, int kindlly) {
        this.kind = kindlly;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object object) {
        SuccessState success = SuccessState.INSTANCE;
        // Stays 0 unless an ended request carries a summary version that parses as an integer.
        int summaryVersionCode = 0;
        OfflineRecordNoteOverviewFragment fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                TransitionState transitionState = (TransitionState) object;
                int n3 = OfflineRecordNoteOverviewFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(transitionState, "it");
                // IDLE leaves the screen unchanged.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(transitionState, OverviewIdleState.IDLE)) {
                    // A failed state replaces the content with an error page that shows the
                    // state's message, and returns.
                    if (transitionState instanceof SummarizeFailedState) {
                        String string = ((SummarizeFailedState) transitionState).message;
                        fragment.showExPage(new SummarizeErrorCallback(string));
                        return;
                    }
                    if (transitionState instanceof SummarizingState) {
                        // With auto-stick on, it is switched off, sticking to the bottom is
                        // released, and the stick runnable is re-posted to run 10000 ms (10 s)
                        // later; the view is then scrolled to the top in two passes by
                        // ScrollToTopRunnable, which ends in showSuccess. With auto-stick off,
                        // showSuccess is called directly.
                        if (((FragmentOfflineRecordNoteOverviewBinding) fragment.getBinding()).scrollView.autoStickEnabled) {
                            AutoScrollNestedScrollView stickyNestedScrollView = ((FragmentOfflineRecordNoteOverviewBinding) fragment.getBinding()).scrollView;
                            stickyNestedScrollView.autoStickEnabled = false;
                            stickyNestedScrollView.setStickToBottom(false);
                            Runnable stickRunnable = stickyNestedScrollView.stickRunnable;
                            // Removing before posting means a repeated SummarizingState restarts
                            // the 10 s delay instead of queuing a second run.
                            stickyNestedScrollView.removeCallbacks(stickRunnable);
                            stickyNestedScrollView.postDelayed(stickRunnable, (long) 10000);
                            ((FragmentOfflineRecordNoteOverviewBinding) fragment.getBinding()).rootLayout.post(new ScrollToTopRunnable(fragment, 0));
                        } else {
                            fragment.showSuccess();
                        }
                    } else if (kotlin.jvm.internal.Intrinsics.areEqual(transitionState, success)) {
                        fragment.showSuccess();
                    } else {
                        // FAILED and any other state change nothing here.
                        kotlin.jvm.internal.Intrinsics.areEqual(transitionState, OverviewIdleState.FAILED);
                    }
                }
                return;
            }
            case 1: {
                ToDoEvent toDoEvent = (ToDoEvent) object;
                int n4 = OfflineRecordNoteOverviewFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(toDoEvent, "it");
                // Only an AddTodoEvent with handled set leads to the dialog; other events, and
                // unhandled ones, are ignored.
                if (toDoEvent instanceof AddTodoEvent) {
                    AddTodoEvent addTodoEvent = (AddTodoEvent) toDoEvent;
                    if (addTodoEvent.handled) {
                        Activity activity = fragment.getActivity();
                        // The dialog is skipped only when the activity exists and is destroyed.
                        if (activity == null || !activity.isDestroyed()) {
                            int n5 = ConfirmMessageDialog.initialValue;
                            FragmentActivity activity2 = fragment.getActivity();
                            // getActivity must return an activity here; the not-null check throws
                            // otherwise.
                            kotlin.jvm.internal.Intrinsics.checkNotNull(activity2);
                            String dialogTitle = CompatUtils.getStringRes(R.string.add_todo_title);
                            String dialogContent = CompatUtils.getStringRes(R.string.add_todo_content);
                            String confirmText = CompatUtils.getStringRes(R.string.confirm_continue);
                            Boolean bl = Boolean.TRUE;
                            ToDoSummarizeBean summarizeBean = addTodoEvent.summary;
                            // The title, content and confirm text come from string resources; the
                            // callback receives the user's choice and returns Unit.
                            BluetoothUiHelper.createConfirmMessageDialogWithDefaults(activity2, dialogTitle,
                                    dialogContent, confirmText, bl, bl, null, null, confirmed -> {
                                        // A confirmed to-do is added to the calendar half a second
                                        // later, at its time (in seconds), or now when it has none.
                                        if (confirmed) {
                                            String rawTime = summarizeBean.getTime();
                                            // An empty time string counts as 0 seconds; a
                                            // non-numeric one makes parseLong throw. For example
                                            // "90" becomes 90 * 1000 = 90000 ms, while "" falls
                                            // back to the current time.
                                            long seconds = rawTime.isEmpty() ? 0L : Long.parseLong(rawTime);
                                            long time = seconds != 0L ? seconds * 1000 : System.currentTimeMillis();
                                            // A null title falls back to the new-schedule string
                                            // resource.
                                            String title = summarizeBean.getTitle() != null ? summarizeBean.getTitle() : CompatUtils.getStringRes(R.string.new_schedule_b70801);
                                            ThreadUtils.runOnUiThreadDelayed(() -> LifecycleScopes.addSchedule(Utils.getApp(), title, time), 500);
                                        }
                                        return Unit.INSTANCE;
                                    }, 192).show();
                            return;
                        }
                    }
                }
                return;
            }
            default: {
                AiSummarizeRequest summarizeEvent = (AiSummarizeRequest) object;
                int n6 = OfflineRecordNoteOverviewFragment.DEFAULT_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(summarizeEvent, "value");
                // A failure becomes an error state only while the requester is not in
                // SummarizingState; in that state it is ignored.
                if (summarizeEvent instanceof SummaryFailure) {
                    Object state = fragment.getAudioSummaryRequester().getState().getValue();
                    if (!(state instanceof SummarizingState)) {
                        AudioSummaryRequester flowliveRequester = fragment.getAudioSummaryRequester();
                        String string = CompatUtils.getStringRes(R.string.exception_occurred);
                        flowliveRequester.postState(new SummarizeFailedState(string));
                    }
                    return;
                }
                if (summarizeEvent instanceof AiSummarizeNoteRequest) {
                    AiSummarizeNoteRequest request = (AiSummarizeNoteRequest) summarizeEvent;
                    ChatEvent chatEvent = request.chatEvent;
                    if (chatEvent instanceof ChatEvent.Receive) {
                        // The first non-final chunk moves the state to success once. Later chunks
                        // see SuccessState and skip the post, and a final chunk never posts
                        // success here.
                        if (!request.ended && !(fragment.getAudioSummaryRequester().getState().getValue() instanceof SuccessState)) {
                            fragment.getAudioSummaryRequester().postState(success);
                        }
                        chatEvent = request.chatEvent;
                    }
                    if (chatEvent instanceof ChatEvent.Receive) {
                        // Only the final chunk is split into to-do items and display text;
                        // intermediate chunks show the raw summary text as markdown.
                        if (request.ended) {
                            Regex appStateFieldRef = TodoMarkdownConverter.TODO_PATTERN;
                            Pair namedValue = TodoMarkdownConverter.parseToDoContent(request.summaryText);
                            fragment.clearTodoViews();
                            List list = (List) namedValue.getFirst();
                            String todoContent = (String) namedValue.getSecond();
                            fragment.showTodoItems(todoContent, list);
                            DbPrinterMarkDownTextView markDownTextView = fragment.markdownView;
                            if (markDownTextView != null) {
                                markDownTextView.setMarkdownText(todoContent);
                            }
                        } else {
                            DbPrinterMarkDownTextView markDownTextView = fragment.markdownView;
                            if (markDownTextView != null) {
                                markDownTextView.setMarkdownText(request.summaryText);
                            }
                        }
                        // On the final chunk the summary is persisted. Both the current note info
                        // and its note id must be non-null, or the checks throw.
                        if (request.ended) {
                            Object noteInfo = fragment.getNoteDetailsRequest().getNoteInfo().getValue();
                            kotlin.jvm.internal.Intrinsics.checkNotNull(noteInfo);
                            String noteId = ((NoteInfo) noteInfo).getNoteId();
                            kotlin.jvm.internal.Intrinsics.checkNotNull(noteId);
                            String summaryVersion = request.summaryVersion;
                            if (summaryVersion != null) {
                                // A version of "3" gives 3; a null version, or text such as "v3",
                                // leaves the code at 0.
                                Integer version = StringsKt.toIntOrNull(summaryVersion);
                                if (version != null) {
                                    summaryVersionCode = version;
                                }
                            }
                            final String summaryText = request.summaryText;
                            String summaryId = request.summaryId;
                            // A missing summary id is stored as an empty string.
                            if (summaryId == null) {
                                summaryId = "";
                            }
                            SummarizeBean summarizeBean = new SummarizeBean(noteId, summaryVersionCode, summaryText, summaryId);
                            AiSummarizeTemplateData template = request.template;
                            summarizeBean.setMAiSummarizeTemplateData(template);
                            // The language is stored as its Gson JSON form.
                            summarizeBean.setLanguageCode(GsonHelper.INSTANCE.getGson().toJson(request.getLanguage()));
                            // Summary and template are set before SummarizingState is posted, the
                            // same order as in LoadSummaryCoroutine; that post in turn drives the
                            // kind-0 handler.
                            fragment.getAudioSummaryRequester().setSummary(summarizeBean);
                            fragment.getAudioSummaryRequester().setTemplateData(template);
                            fragment.getAudioSummaryRequester().postState(SummarizingState.INSTANCE);
                            // Saves the bean through the summarize service, then passes the
                            // request's note to changeNoteInfo.
                            ServiceHub.getSummarize().updateSummarize(summarizeBean);
                            fragment.getNoteDetailsRequest().changeNoteInfo(request.note, "10");
                            return;
                        }
                        return;
                    }
                    // Start and Prepare events change nothing.
                    if (chatEvent instanceof ChatEvent.Start) {
                        return;
                    }
                    if (chatEvent instanceof ChatEvent.Prepare) {
                        return;
                    }
                    // An error posts a failed state with the summary-exception text, again only
                    // when the requester is not in SummarizingState.
                    if (chatEvent instanceof ChatEvent.Error) {
                        Object state = fragment.getAudioSummaryRequester().getState().getValue();
                        if (!(state instanceof SummarizingState)) {
                            AudioSummaryRequester flowliveRequester = fragment.getAudioSummaryRequester();
                            String string = CompatUtils.getStringRes(R.string.summary_exception_5cfbdb);
                            flowliveRequester.postState(new SummarizeFailedState(string));
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
        }
    }
}
