/*
 * Replaces the image list of one note row in an ElneZoRecyclerView and asks the adapter to redraw
 * that row. The view, position and note carrying the new images are captured at construction and
 * handed to every instance that create builds. invoke builds such an instance and runs
 * invokeSuspend once. That body has no suspension point, so the update completes in that one call.
 */
package app.britetec;

import kotlin.Unit;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoRecyclerView;

import kotlinx.coroutines.CoroutineScope;

import app.elnezo.home.ElneZoItemViewModel;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

public final class ElneZoImageUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ElneZoRecyclerView recyclerView;
    public final int position;
    public final NoteInfo noteInfo;

    public ElneZoImageUpdateJob(ElneZoRecyclerView elneZoRecyclerView, int position, NoteInfo noteInfo,
                                     Continuation continuation) {
        super(2, continuation);
        this.recyclerView = elneZoRecyclerView;
        this.position = position;
        this.noteInfo = noteInfo;
    }

    /**
     * Makes a new job for the given continuation with the same captured view, position and note;
     * the first argument is not used.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ElneZoImageUpdateJob(this.recyclerView, this.position, this.noteInfo,
                continuation);
    }

    /**
     * The result of invokeSuspend is dropped and Unit is returned, because the body never
     * suspends.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        ElneZoImageUpdateJob job = (ElneZoImageUpdateJob) create((CoroutineScope) scope
                , (Continuation) continuation);
        job.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The item at position must be a ElneZoItemViewModel or the cast throws. Only the
        // image list is replaced; the rest of the stored note is kept as it was.
        ElneZoRecyclerView elneZoRecyclerView = this.recyclerView;
        ((ElneZoItemViewModel) elneZoRecyclerView.items.get(this.position)).noteInfo.setImages(this.noteInfo.getImages());
        // A change notice, not a removal, is enough here because the item count and positions stay
        // the same and only this row's content differs.
        elneZoRecyclerView.adapter.notifyItemChanged(this.position);
        return Unit.INSTANCE;
    }
}
