/*
 * Process-wide queue of help tips. Each enqueued request becomes a TipMessage with a fresh id and
 * timestamp, and after each change the current top tip is pushed to every registered listener.
 * enqueueTip replaces older tips that have the same content or token, removeTip and
 * removeTipByToken drop entries, and findFirstTip chooses by priority, then by recency. The list
 * and the listener set are static, while the synchronized methods lock the instance they are
 * called on.
 */
package predicate;

import android.os.Handler;
import android.os.Looper;

import com.galtavo.string.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import app.reflect.CompatUtils;

public final class TipManager {
    /**
     * Callbacks that receive the top tip, or null when the queue is empty; the copy-on-write set
     * lets iteration proceed while the set changes.
     */
    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    public static final TipManager INSTANCE = new TipManager();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ids start at 1 and grow by one for each enqueued tip, so removeTip can target exactly one
     * stored tip.
     */
    public static final AtomicLong nextId = new AtomicLong(1);
    public static final ArrayList pendingTips = new ArrayList();

    /**
     * The two known tokens map to localized strings, so their text follows the current language;
     * all other tips show their stored content.
     */
    public static String getDisplayContent(TipMessage tipMessage) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tipMessage, "message");
        String token = tipMessage.uniqueToken;
        if (kotlin.jvm.internal.Intrinsics.areEqual(token, "first_launch_help")) {
            return CompatUtils.getStringRes(R.string.help_center_9b5333);
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(token, "offline_call_recording") ? CompatUtils.getStringRes(R.string.headset_call_recording_in_progress) : tipMessage.content;
    }

    public final void dismissCallRecordingTip() {
        removeTipByToken("offline_call_recording");
    }

    public final synchronized TipMessage findFirstTip() {
        // Highest priority first; among equal priorities the newest tip.
        return (TipMessage) CollectionsKt.firstOrNull(CollectionsKt.sortedWith(pendingTips, (first, second) -> {
            // The arguments are swapped so the order is descending; for example, priorities 100
            // and 10 put 100 first. An empty list yields null.
            int byPriority = Integer.compare(((TipMessage) second).priority, ((TipMessage) first).priority);
            return byPriority != 0 ? byPriority : Long.compare(((TipMessage) second).createdAt, ((TipMessage) first).createdAt);
        }));
    }

    public final void showCallRecordingTip() {
        // Priority 100 puts this tip ahead of default tips at 10. Because it is sticky and
        // removeOnClick is false, removeTip never drops it; removeTipByToken clears it, as
        // dismissCallRecordingTip does.
        enqueueTip(new TipMessageRequest(CompatUtils.getStringRes(R.string.headset_call_recording_in_progress), 100, new JumpRoute(), HelpTipPriority.STICKY, false, true, "offline_call_recording"));
    }

    public final synchronized void notifyListeners() {
        TipMessage firstTip = findFirstTip();
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            Function1 callback = (Function1) iterator.next();
            kotlin.jvm.internal.Intrinsics.checkNotNull(callback);
            // Callbacks always run on the main thread: they are called directly there and
            // otherwise posted to the main handler with the top tip captured now.
            if (kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                callback.invoke(firstTip);
            } else {
                mainHandler.post(() -> callback.invoke(firstTip));
            }
        }
    }

    public final void showTip(String content) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "content");
        // Flags 68 give priority 10, the NoneRoute action and no token, so the tip is removable on
        // click.
        enqueueTip(new TipMessageRequest(content, null, 68));
    }

    public final synchronized void removeTip(long id) {
        Object found;
        Iterator iterator = pendingTips.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            found = iterator.next();
            if (((TipMessage) found).messageId == id) {
                break;
            }
        }
        TipMessage tipMessage = (TipMessage) found;
        if (tipMessage != null) {
            // Only non-sticky tips marked removeOnClick are dropped, yet listeners are notified
            // whenever the id exists; an unknown id changes nothing and notifies no one.
            if (tipMessage.removeOnClick && !tipMessage.sticky) {
                CollectionsKt.removeAll(pendingTips, new IdMatchPredicate(id, 0));
            }
            notifyListeners();
        }
    }

    public final synchronized void enqueueTip(TipMessageRequest tipMessageRequest) {
        ArrayList tips = pendingTips;
        // A tip with equal content replaces the older entry, so enqueuing the same text twice
        // leaves one tip with the newer id and timestamp.
        CollectionsKt.removeAll(tips, tip -> kotlin.jvm.internal.Intrinsics.areEqual(((TipMessage) tip).content, tipMessageRequest.content));
        String token = tipMessageRequest.uniqueToken;
        if (token != null) {
            CollectionsKt.removeAll(tips, tip -> kotlin.jvm.internal.Intrinsics.areEqual(((TipMessage) tip).uniqueToken, token));
        }
        tips.add(new TipMessage(nextId.getAndIncrement(), tipMessageRequest.content, tipMessageRequest.priority, tipMessageRequest.action, tipMessageRequest.type, tipMessageRequest.removeOnClick, tipMessageRequest.sticky, tipMessageRequest.uniqueToken, System.currentTimeMillis()));
        notifyListeners();
    }

    public final synchronized void removeTipByToken(String token) {
        // A null token removes every tip that has no token, and listeners are notified even when
        // nothing matched.
        CollectionsKt.removeAll(pendingTips, tip -> kotlin.jvm.internal.Intrinsics.areEqual(((TipMessage) tip).uniqueToken, token));
        notifyListeners();
    }
}
