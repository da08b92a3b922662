package app.event.pipeline;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ChannelKt;

import kotlin.jvm.functions.Function2;

/**
 * Runs the events posted to it one at a time, in order, through block (a suspend function of the
 * event that answers true to seal the pipeline). Kotlin callers build it with the factory
 * ChannelJobRunner(scope, name) { event -> ... } of ChannelJobRunners.kt.
 */
public final class ChannelJobRunner<T> {

    public final CoroutineScope scope;
    public final String name;
    public final Function2<? super T, ? super Continuation<? super Boolean>, ?> block;
    public final kotlinx.coroutines.channels.Channel<T> channel;

    public Job job;

    public volatile boolean isStarted = false;
    public volatile boolean isStopped = false;

    ChannelJobRunner(CoroutineScope scope, String name, Function2<? super T, ? super Continuation<? super Boolean>, ?> block){
        this.scope = scope;
        this.name = name;
        this.block = block;
        this.channel = ChannelKt.Channel(-2 /* Channel.BUFFERED */, BufferOverflow.SUSPEND, null);
    }

    /**
     * Each call launches a separate coroutine on the runner's scope to post one event, so events
     * are not merged or deduplicated here.
     */
    public static <T> void launch(ChannelJobRunner<T> runner, T event){
        BuildersKt.launch(runner.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> PostEventCoroutineKt.postEventCoroutine(runner, event, null, continuation));
    }

    /**
     * Starts the pipeline job only when there is none or the previous one is no longer active, so
     * repeated calls never run two jobs at once.
     */
    public void ensureStarted() {
        if (job != null && job.isActive()) {
            return;
        }
        job = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (jobScope, continuation) -> SaveEventPipelineCoroutineKt.saveEventPipelineCoroutine(this, jobScope, continuation));
    }

    /**
     * Clearing job lets a later ensureStarted launch a new job; the channel is final and is closed
     * here, not recreated.
     */
    public void cancel() {
        Job current = this.job;
        if (current != null){
            current.cancel(null);
        }
        this.job = null;
        this.channel.close(null);
    }
}
