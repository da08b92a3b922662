/*
 * Gives a SileroSpeechSegment's start offset as a long, for use as a sort key.
 */
package com.db.dbtranslator;

import java.util.function.ToLongFunction;

public final class SegmentStartToLongFunction implements ToLongFunction {
    @Override
    public final long applyAsLong(Object obj) {
        return ((SileroSpeechSegment) obj).getStartOffset().intValue();
    }
}
