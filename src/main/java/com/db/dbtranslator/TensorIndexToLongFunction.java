package com.db.dbtranslator;

import java.util.function.IntToLongFunction;

/**
 * Widens an int to a long, as TensorUtils.convertIntArrayToTensor's mapToLong does.
 */
public final class TensorIndexToLongFunction implements IntToLongFunction {
    @Override
    public final long applyAsLong(int i) {
        return (long) i;
    }
}
