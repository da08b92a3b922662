/*
 * Acts as the onEach step of DownloadManager's event flow: it logs every event other than
 * DownloadingEvent and launches an EventDispatcher for it on the main dispatcher within
 * DownloadManager.scope. It follows the Kotlin suspend-lambda pattern, where invoke calls create
 * to bind the event to a new instance and then runs invokeSuspend.
 */
package app.download;

import com.galtavo.transaient.ext.Log;

import kotlin.coroutines.Continuation;

import app.error.RequestHelper;
import kotlinx.coroutines.Dispatchers;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.beauty.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class EventCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create; the template instance built in DownloadManager keeps null here.
     */
    public Object event;

    public EventCollector(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when the resumed result holds a failure.
        ResultKt.throwOnFailure(obj);
        TaskEvent info = (TaskEvent) this.event;
        if (!(info instanceof DownloadingEvent)) {
            Log.e("DownManger", "onEach=" + info);
        }
        // Hand the event over to the main dispatcher.
        RequestHelper.launchWithContext(DownloadManager.scope, Dispatchers.getMain(), new EventDispatcher(info, null));
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        EventCollector collector = new EventCollector(2, completion);
        collector.event = value;
        return collector;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((EventCollector) this.create((TaskEvent) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }
}
