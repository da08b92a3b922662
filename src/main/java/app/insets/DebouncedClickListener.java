/*
 * Runs a click callback only when more than intervalMillis has passed since the last accepted
 * click on the same view, so quick repeat taps are dropped. The time of the last accepted click is
 * stored in a view tag, so any listener on that view that reads the same tag shares the same
 * window.
 */
package app.insets;

import android.os.SystemClock;
import android.view.View;

import com.talrefen.base.R;

import kotlin.jvm.functions.Function1;

public final class DebouncedClickListener implements View.OnClickListener {

	public final long intervalMillis;
	public final Function1 block;

	public DebouncedClickListener(long intervalMillis, Function1 block) {
		this.intervalMillis = intervalMillis;
		this.block = block;
	}

	@Override
	public final void onClick(View view) {
		Function1 block = this.block;
		long now = SystemClock.uptimeMillis();
		// the time of the last accepted click is kept on the view itself
		Object tag = view.getTag(R.id.qmkg_click_time_stamp);
		Long lastClickTime = null;
		if (tag instanceof Long) {
			lastClickTime = (Long) tag;
		}

		// With no stored time the last click counts as 0, so the first click passes once uptime
		// exceeds the interval. A rejected click leaves the stored time unchanged, so the window
		// is measured from the last accepted click and is not extended.
		if (now - ((lastClickTime != null) ? lastClickTime.longValue() : 0L) > this.intervalMillis) {
			view.setTag(R.id.qmkg_click_time_stamp, Long.valueOf(now));
			block.invoke(view);
		}

	}
}
