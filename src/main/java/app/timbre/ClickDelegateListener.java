/*
 * Forwards a click to a TimbreLanguageClickListener, tagged with an action number that does not
 * change the outcome.
 */
package app.timbre;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * 对监听相关的委托
 */
public final class ClickDelegateListener implements View.OnClickListener {

    /**
     *  委托的目标对象
     */
    public final TimbreLanguageClickListener target;

    /**
     *  点击来源的编号
     */
    public final int action;

    public ClickDelegateListener(TimbreLanguageClickListener target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Both branches check that target is not null and call its onClick with the same view, so
        // action 0 and every other value behave alike.
        switch (action){
            case 0:
                Intrinsics.checkNotNullParameter(target, "");
                target.onClick(v);
                break;
            default:
                Intrinsics.checkNotNullParameter(target, "");
                target.onClick(v);
                break;
        }
    }
}
