package app.event.pipeline;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import app.common.util.f1_2;

import kotlinx.coroutines.CoroutineScope;
import app.utils.p1_2;
import app.utils.z1_2;

import hj.f_2;

import kotlin.jvm.functions.Function2;

public final class ChannelJobRunner {

    public final CoroutineScope scope;
    public final String name;
    public final Function2 block;
    public final f_2 channel;

    public z1_2 job;

    public volatile boolean isStarted = false;
    public volatile boolean isStopped = false;

    public ChannelJobRunner(LifecycleCoroutineScopeImpl scope, String name,  Function2 block){
        this.scope = scope;
        this.name = name;
        this.block = block;
        this.channel = f1_2.b(-2, 0, 6);
    }

    /**
     * Each call launches a separate coroutine on the runner's scope to post one event, so events
     * are not merged or deduplicated here.
     */
    public static void launch(ChannelJobRunner runner, Object event){
        com.bumptech.glide.f_2.n0(runner.scope, null, 0, new PostEventCoroutine(runner, event, null, null), 3);
    }

    /**
     * Starts the pipeline job only when there is none or the previous one is no longer active, so
     * repeated calls never run two jobs at once.
     */
    public void ensureStarted() {
        if (job != null && job.isActive()) {
            return;
        }
        job = com.bumptech.glide.f_2.n0(scope, null, 0, new SaveEventPipelineCoroutine(this, null), 3);
    }

    /**
     * Clearing job lets a later ensureStarted launch a new job; the channel is final and is closed
     * here, not recreated.
     */
    public void cancel() {
        p1_2 current = this.job;
        if (current != null){
            current.a(null);
        }
        this.job = null;
        this.channel.r(null);
    }
}
