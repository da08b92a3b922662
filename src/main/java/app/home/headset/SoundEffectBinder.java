/*
 * Binds a sound-effect label, a LatencyView and an icon, and limits how often a measurement run
 * starts. startMeasuring lets at most one call through every 900 ms, using a compare-and-set on
 * lastTimestamp. It launches LoadDeviceInfoCoroutine in the owner's lifecycle scope only when the
 * measuring flag flips from false to true. applyEffect saves the effect name in the cache and
 * shows it on the label. The three EarphoneStateObserver instances are built once, with modes 0, 1
 * and 2, and share this binder.
 */
package app.home.headset;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.main.view.LatencyView;

import app.error.RequestHelper;

import app.lifecycle.LifecycleScopes;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

import app.ble.notify.CoroutineErrorHandler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class SoundEffectBinder {
    public LifecycleOwner owner;
    public Function1 callback;
    public final Context context;
    /**
     * Flipped from false to true by a launch; while it stays true, no further coroutine is
     * launched.
     */
    public final AtomicBoolean measuring;
    public final AtomicLong lastTimestamp;
    public int timeoutSeconds;
    public final Mutex job;
    public final TextView label;
    public final LatencyView latencyView;
    public final ImageView icon;
    public final EarphoneStateObserver resetAction;
    public final EarphoneStateObserver hideAction;
    public final EarphoneStateObserver showAction;

    public SoundEffectBinder(TextView textView, LatencyView latencyView, ImageView imageView, Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        this.label = textView;
        this.latencyView = latencyView;
        this.icon = imageView;
        this.context = context;
        this.measuring = new AtomicBoolean(false);
        this.lastTimestamp = new AtomicLong(0L);
        this.timeoutSeconds = 60;
        this.job = MutexKt.Mutex(false);
        this.resetAction = new EarphoneStateObserver(this, 0);
        this.hideAction = new EarphoneStateObserver(this, 1);
        this.showAction = new EarphoneStateObserver(this, 2);
    }

    public final void startMeasuring(LifecycleOwner lw) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lw, "lifecycle");
        long jCurrentTimeMillis = System.currentTimeMillis();
        AtomicLong atomicLong = this.lastTimestamp;
        long lastTime = atomicLong.get();
        // Ignore calls made within 900 ms of the previous one
        if (jCurrentTimeMillis - lastTime < 900 || !atomicLong.compareAndSet(lastTime, jCurrentTimeMillis)) {
            return;
        }
        AtomicBoolean atomicBoolean = this.measuring;
        if (atomicBoolean.compareAndSet(false, true)) {
            RequestHelper.launchWithContext(LifecycleScopes.getLifecycleScope(lw), new CoroutineErrorHandler(4), new LoadDeviceInfoCoroutine(this, lw));
        }
    }

    public final void applyEffect(String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "effect");
        // The effect is saved in the cache before the label changes.
        ServiceHub.getCacheInterface().saveSoundEffect(str);
        TextView textView = this.label;
        textView.setText(str);
    }
}
