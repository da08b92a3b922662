/*
 * Puts six BleTraceLogger compute functions behind one BiFunction, each call passing the stored
 * Kotlin Function2 logger along with both arguments; the selector fixed at construction picks
 * which function runs.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace;

import java.util.function.BiFunction;

import kotlin.jvm.functions.Function2;

public final class BleTraceLoggerBiFunction implements BiFunction {
    public final int selector;
    public final Function2 logger;

    public BleTraceLoggerBiFunction(Function2 function2, int i) {
        this.selector = i;
        this.logger = function2;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                return BleTraceLogger.computeReconnectHoldState(this.logger, obj, obj2);
            case 1:
                return BleTraceLogger.computeCommandHealthOnWriteFalse(this.logger, obj, obj2);
            case 2:
                return BleTraceLogger.computeNotifyReadyOnSet(this.logger, obj, obj2);
            case 3:
                return BleTraceLogger.computeEarphoneSppReadyState(this.logger, obj, obj2);
            case 4:
                return BleTraceLogger.computeCommandHealthOnSuccess(this.logger, obj, obj2);
            // Any selector outside 0 to 4 falls through to computeNotifyReadyState.
            default:
                return BleTraceLogger.computeNotifyReadyState(this.logger, obj, obj2);
        }
    }
}
