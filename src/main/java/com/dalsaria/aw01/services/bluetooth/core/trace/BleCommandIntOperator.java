/*
 * Adapts one of two BleCommandCoordinator decrement functions to IntUnaryOperator, picked by the
 * selector fixed at construction: 0 uses the earphone priority count, any other value the case
 * settings bypass count.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace;

import java.util.function.IntUnaryOperator;

public final class BleCommandIntOperator implements IntUnaryOperator {
    public final int selector;

    public BleCommandIntOperator(int i) {
        this.selector = i;
    }

    @Override
    public final int applyAsInt(int i) {
        switch (this.selector) {
            case 0:
                return BleCommandCoordinator.decrementEarphonePriorityCount(i);
            default:
                return BleCommandCoordinator.decrementCaseSettingsBypassCount(i);
        }
    }
}
