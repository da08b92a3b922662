package downloader;

import app.stats.RatioCounter;
import app.stats.StatsBase;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

/** Joins a download's state with its latest byte counts: the state, carrying those counts. */
public final class ProgressTransform implements Function3<StatsBase, RatioCounter, Continuation<? super StatsBase>, Object> {
    @Override
    public Object invoke(StatsBase state, RatioCounter rate, Continuation<? super StatsBase> continuation) {
        state.rate = rate;
        return state;
    }
}
