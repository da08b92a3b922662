/*
 * Runnable posted by TipsView with three modes. Mode 0 launches an app-state check coroutine in
 * the lifecycle scope of the view's owner, and skips it when no owner is found. Mode 1 reacts only
 * to a change in whether tips can show. When that turns true, it queues the first-launch help tip
 * at most once; when it turns false, it removes that tip. Any other mode clears the pending
 * refresh flag and refreshes the view's state.
 */
package app.ui.main;

import androidx.lifecycle.LifecycleOwner;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.main.view.TipsView;

import app.error.RequestHelper;
import app.lifecycle.LifecycleScopes;
import app.reflect.CompatUtils;
import predicate.HelpTipPriority;
import predicate.TipManager;
import predicate.TipMessage;
import predicate.TipMessageRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class TipsViewTask implements Runnable {
    public final int mode;
    public final TipsView tipsView;

    public TipsViewTask(TipsView tipsView, int mode) {
        this.mode = mode;
        this.tipsView = tipsView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                int stable = TipsView.stable;
                TipsView tipsView = this.tipsView;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tipsView, "this$0");
                LifecycleOwner owner = com.bumptech.glide.c.k(tipsView);
                // With no lifecycle owner there is no scope to launch in, so the check is skipped.
                if (owner == null) {
                    return;
                }
                RequestHelper.launchDefault(LifecycleScopes.getLifecycleScope(owner), new AppStateCheckCoroutine(2, null));
                return;
            }
            case 1: {
                TipsView tipsView = this.tipsView;
                int stable = TipsView.stable;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tipsView, "this$0");
                boolean connected = TipsView.canShowTip();
                // A null lastConnected never equals the boxed result, so a null stored value
                // always counts as a change; an unchanged value does nothing at all.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(tipsView.lastConnected, Boolean.valueOf(connected))) {
                    tipsView.lastConnected = Boolean.valueOf(connected);
                    // resetState runs on every change, before the help tip is added or removed.
                    tipsView.resetState();
                    if (connected) {
                        // Both the firstTipsShow cache flag and a fresh canShowTip check must
                        // hold, the latter evaluated again after resetState.
                        if (ServiceHub.getCacheInterface().firstTipsShow() && TipsView.canShowTip()) {
                            TipManager tipManager = TipManager.INSTANCE;
                            String content = CompatUtils.getStringRes(tipsView.titleResId);
                            // Locks the TipManager singleton so the duplicate scan and the add
                            // happen together for code that synchronizes on the same object.
                            synchronized (tipManager) {
                                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "content");
                                ArrayList tips = TipManager.tips;
                                // skip when the help tip is already queued
                                if (!(tips instanceof Collection) || !tips.isEmpty()) {
                                    Iterator iterator = tips.iterator();
                                    while (iterator.hasNext()) {
                                        if (kotlin.jvm.internal.Intrinsics.areEqual(((TipMessage) iterator.next()).token, "first_launch_help")) {
                                            // Returning here also releases the lock and ends run
                                            // without adding a second copy.
                                            return;
                                        }
                                    }
                                }
                                HelpTipPriority priority = HelpTipPriority.NORMAL;
                                // Uses the same first_launch_help token that the scan above and
                                // removeTipByToken match on.
                                tipManager.addTip(new TipMessageRequest(content, "first_launch_help", 4));
                            }
                        }
                    } else {
                        TipManager.INSTANCE.removeTipByToken("first_launch_help");
                    }
                }
                return;
            }
            default: {
                int stable = TipsView.stable;
                TipsView tipsView = this.tipsView;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tipsView, "this$0");
                // Cleared before refreshState is called, so the flag already reads false while the
                // refresh runs.
                tipsView.pendingRefresh = false;
                tipsView.refreshState();
                return;
            }
        }
    }
}
