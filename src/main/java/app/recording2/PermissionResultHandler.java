/*
 * Callback that receives a Boolean answer from a rights dialog. True opens the VIP flow through
 * UserRightDialogHelper, with onCancel wrapped in OwnerStoreLambda. False closes the activity,
 * except in modes 2 and 3, where the helper's retryCallback runs instead if one is set. Every path
 * returns Unit.
 */
package app.recording2;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PermissionResultHandler implements Function1
{

    public final Activity activity;

    public final UserRightDialogHelper owner;
    public final int mode;
    public final Function0 onCancel;
     public PermissionResultHandler(UserRightDialogHelper helper, Activity activity, int mode, Function0 action)
    {
        this.owner = helper;
        this.activity = activity;
        this.mode = mode;
        this.onCancel = action;
    }

    @Override
    public final Object invoke(Object p1)
    {
        boolean proceed = ((Boolean) p1).booleanValue();
        Unit unit = Unit.INSTANCE;
        if (proceed)
        {
            owner.openVip(this.activity, RightsLambda.OPERATE_FROM_RIGHTS, new OwnerStoreLambda(this.onCancel, 0), new androidx.compose.runtime.k_2(3, owner, this.activity));
        } else
        {
            // For example, mode 1 finishes the activity at once, while mode 2 with a null
            // retryCallback falls through and finishes it as well.
            if (!(this.mode == 2 || this.mode == 3))
            {
                this.activity.finish();
            } else
            {
                Unit unit_res = null;
                final Function0 handler = this.owner.retryCallback;
                if (handler != null)
                {
                    // retry callback is available, just invoke the handler
                    handler.invoke();
                    unit_res = unit;
                }
                // unit_res stays null only when no retry callback existed, which is the case that
                // closes the activity.
                if (unit_res == null)
                {
                    this.activity.finish();
                }
            }
        }
        return unit;
    }
}
