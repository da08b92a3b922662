package app.insets;

import kotlin.jvm.functions.Function0;

/**
 * Wraps an Action so it can be posted as a Runnable. It runs on whichever thread calls run.
 */
public final class ActionRunnable implements Runnable {

	public final int action;
	public final Function0 call;

	public ActionRunnable(Function0 call, int action) {
		this.action = action;this.call = call;
	}

	@Override
	public final void run() {
		Function0 call = this.call;
		// every kind runs the callback; the kind tells which caller posted it
		switch (this.action) {
			case 0: {
				call.invoke();
				return;
			}
			case 1: {
				call.invoke();
				return;
			}
			case 2: {
				call.invoke();
				return;
			}
			default: {
				call.invoke();
				return;
			}
		}
	}
}
