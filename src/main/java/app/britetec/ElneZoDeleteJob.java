/*
 * Removes one row from an ElneZoRecyclerView and then broadcasts that the note was deleted. The
 * view, row position and note are captured at construction and passed to each new instance that
 * create builds. invoke builds that instance and runs invokeSuspend once. invokeSuspend never
 * suspends, so the whole removal finishes in that single call.
 */
package app.britetec;

import kotlin.Unit;

import com.galtavo.entity.event.ElneZoOperateEvent;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.proider.event.GlobalEvent;
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoRecyclerView;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

public final class ElneZoDeleteJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ElneZoRecyclerView recyclerView;
    public final int position;
    public final NoteInfo noteInfo;

    public ElneZoDeleteJob(ElneZoRecyclerView elneZoRecyclerView, int position, NoteInfo noteInfo,
                                Continuation continuation) {
        super(2, continuation);
        this.recyclerView = elneZoRecyclerView;
        this.position = position;
        this.noteInfo = noteInfo;
    }

    /**
     * Builds a fresh job bound to the given continuation and carries over the same view, position
     * and note; the first argument is ignored.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ElneZoDeleteJob(this.recyclerView, this.position, this.noteInfo,
                continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ElneZoDeleteJob job = (ElneZoDeleteJob) create((CoroutineScope) scope,
                (Continuation) continuation);
        job.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ElneZoRecyclerView elneZoRecyclerView = this.recyclerView;
        // The backing list must shrink before the adapter is notified, so the item count it reads
        // already matches; for example, removing position 3 of 5 items leaves 4, and the rows
        // after it shift up by one.
        elneZoRecyclerView.items.remove(this.position);
        elneZoRecyclerView.adapter.notifyItemRemoved(this.position);
        GlobalEvent globalEvent = GlobalEvent.INSTANCE;
        // The event is posted only after the row is gone, so listeners that react to it see the
        // list without the deleted note.
        globalEvent.postElneZoEvent(new ElneZoOperateEvent.Del(this.noteInfo));
        return Unit.INSTANCE;
    }
}
