/*
 * Carries one TaskEvent into a coroutine and, when that coroutine runs, passes it to
 * DownloadManager.dispatchEvent, which calls the task's callback. EventCollector launches it on
 * the main dispatcher, so callbacks run there. create copies the event into a new instance tied to
 * the given continuation, and invoke runs that copy.
 */
package app.download;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.beauty.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

public final class EventDispatcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TaskEvent event;

    public EventDispatcher(TaskEvent info, Continuation completion) {
        super(2, completion);
        this.event = info;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new EventDispatcher(this.event, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The first argument is the launching coroutine's scope; nothing uses it beyond the cast.
        return ((EventDispatcher) this.create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope downloadScope = DownloadManager.scope;
        DownloadManager.dispatchEvent(this.event);
        return Unit.INSTANCE;
    }
}
