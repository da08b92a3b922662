package com.db.dbtranslator;

import java.util.function.IntToLongFunction;

/**
 * Adapts TensorUtils.intToLong to IntToLongFunction.
 */
public final class TensorIndexToLongFunction implements IntToLongFunction {
    @Override
    public final long applyAsLong(int i) {
        return TensorUtils.intToLong(i);
    }
}
