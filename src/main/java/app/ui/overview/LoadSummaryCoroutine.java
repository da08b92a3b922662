/*
 * Loads a stored summary into the overview fragment. It records the summary and its template on
 * the audio summary requester, rebuilds the to-do views from the summary content, and shows the
 * remaining text as markdown. Finally it posts SummarizingState. The body never suspends. create
 * copies the fragment and bean into a new instance for each launch.
 */
package app.ui.overview;

import kotlin.Unit;

import com.galtavo.entity.note.SummarizeBean;
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment;
import com.galtavo.transaient.view.DbPrinterMarkDownTextView;

import app.beauty.TodoMarkdownConverter;

import kotlin.Pair;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class LoadSummaryCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OfflineRecordNoteOverviewFragment fragment;
    public final SummarizeBean bean;

    public LoadSummaryCoroutine(OfflineRecordNoteOverviewFragment fragment, SummarizeBean bean, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new LoadSummaryCoroutine(this.fragment, this.bean, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((LoadSummaryCoroutine) create((CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(object);
        int n = OfflineRecordNoteOverviewFragment.DEFAULT_VALUE;
        OfflineRecordNoteOverviewFragment flowliveNoteOverviewFragment = this.fragment;
        // Summary and template are stored before SummarizingState is posted at the end, so
        // anything reacting to that state finds both already set.
        flowliveNoteOverviewFragment.getAudioSummaryRequester().setSummary(this.bean);
        flowliveNoteOverviewFragment.getAudioSummaryRequester().setTemplateData(this.bean.getMAiSummarizeTemplateData());
        // Old to-do views are cleared first, so that loading another summary does not add its
        // items after those of the previous one.
        flowliveNoteOverviewFragment.clearTodoViews();
        Object object2 = TodoMarkdownConverter.TODO_PATTERN;
        // parseToDoContent yields a pair: a list that goes to showTodoItems, and a string that is
        // both passed there and shown as markdown.
        Pair namedValue = TodoMarkdownConverter.parseToDoContent(this.bean.getContent());
        List list = (List) namedValue.getFirst();
        String todo = (String) namedValue.getSecond();
        flowliveNoteOverviewFragment.showTodoItems(todo, list);
        object2 = flowliveNoteOverviewFragment.markdownView;
        // When the markdown view does not exist yet, the text is skipped, while the to-do items
        // above are still shown and the state is still posted.
        if (object2 != null) {
            ((DbPrinterMarkDownTextView) object2).setMarkdownText(todo);
        }
        flowliveNoteOverviewFragment.getAudioSummaryRequester().postState(SummarizingState.INSTANCE);
        return Unit.INSTANCE;
    }
}
