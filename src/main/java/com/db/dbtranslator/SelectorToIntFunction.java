/*
 * Unboxes an Integer to an int, with kind choosing the routine: 0 uses Recognizer.unboxInt, 1 uses
 * intValue directly, and any other value uses Translator.unboxInt.
 */
package com.db.dbtranslator;

import java.util.function.ToIntFunction;

public final class SelectorToIntFunction implements ToIntFunction {
    public final int kind;

    public SelectorToIntFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final int applyAsInt(Object obj) {
        int i = this.kind;
        // The cast throws ClassCastException for anything that is not an Integer.
        Integer num = (Integer) obj;
        switch (i) {
            case 0:
                return Recognizer.unboxInt(num);
            case 1:
                return num.intValue();
            default:
                return Translator.unboxInt(num);
        }
    }
}
