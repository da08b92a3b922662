/*
 * Runnable that adds a schedule entry for a to-do summary at the stored timestamp through
 * LifecycleScopes.addSchedule, using the application context. The entry's title is the bean's
 * title, or a localized new-schedule string when that is null. Both kind values run the same
 * steps.
 */
package app.elnezo.details;

import android.app.Application;

import app.reflect.CompatUtils;
import com.blankj.utilcode.util.Utils;
import com.galtavo.entity.note.ToDoSummarizeBean;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity;
import app.lifecycle.LifecycleScopes;

public final class ScheduleToastRunnable implements Runnable {
    public final int kind;
    public final ToDoSummarizeBean summary;
    /**
     * Passed unchanged to addSchedule as the schedule time.
     */
    public final long timestamp;

    public ScheduleToastRunnable(ToDoSummarizeBean toDoSummarizeBean, long j, int i) {
        this.kind = i;
        this.summary = toDoSummarizeBean;
        this.timestamp = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Application app;
        String stringRes;
        int i = this.kind;
        long j = this.timestamp;
        ToDoSummarizeBean toDoSummarizeBean = this.summary;
        switch (i) {
            case 0:
                int checkField = ElneZoDetailsActivity.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(toDoSummarizeBean, "$mToDoSummarizeBean");
                // Uses the application context from Utils.getApp, checked non-null, rather than an
                // activity context.
                app = Utils.getApp();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(app, "getApp(...)");
                String title = toDoSummarizeBean.getTitle();
                // Example: a bean titled Meeting yields Meeting; a null title yields the localized
                // default string.
                if (title != null) {
                    stringRes = title;
                } else {
                    stringRes = CompatUtils.getStringRes(R.string.new_schedule_b70801);
                }
                LifecycleScopes.addSchedule(app, stringRes, j);
                return;
            default:
                // Same title fallback and schedule call as kind 0.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(toDoSummarizeBean, "$mToDoSummarizeBean");
                app = Utils.getApp();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(app, "getApp(...)");
                String title2 = toDoSummarizeBean.getTitle();
                if (title2 != null) {
                    stringRes = title2;
                } else {
                    stringRes = CompatUtils.getStringRes(R.string.new_schedule_b70801);
                }
                LifecycleScopes.addSchedule(app, stringRes, j);
                return;
        }
    }
}
