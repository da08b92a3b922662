/*
 * Routes a click to one of the adapter's three callbacks by the type fixed at construction: 0 runs
 * onFirstClick, 1 runs onSecondClick, and any other value runs onThirdClick.
 */
package app.flash.operate;

import android.view.View;

/**
 * Dispatches a click on one of the three operate buttons of {@link FastOperateItemAdapter}.
 */
public final class FastOperateClickListener implements View.OnClickListener {
    public final int type;
    public final FastOperateItemAdapter adapter;

    public FastOperateClickListener(FastOperateItemAdapter adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        int type = this.type;
        FastOperateItemAdapter adapter = this.adapter;
        switch (type) {
            case 0:
                adapter.onFirstClick.invoke();
                return;
            case 1:
                adapter.onSecondClick.invoke();
                return;
            // The default branch covers type 2 and every other value, so an unexpected type still
            // runs the third callback rather than doing nothing.
            default:
                adapter.onThirdClick.invoke();
                return;
        }
    }
}
