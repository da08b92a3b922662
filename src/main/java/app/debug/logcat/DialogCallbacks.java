package app.debug.logcat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What a dialog opened from the test screen does when it closes. The activation dialog's test
 * entry needs nothing from its result.
 */
public enum DialogCallbacks implements Function1<Boolean, Unit> {
    TEST_ACTIVATION;

    @Override
    public Unit invoke(Boolean confirmed) {
        return Unit.INSTANCE;
    }
}
