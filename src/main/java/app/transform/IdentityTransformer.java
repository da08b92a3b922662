/*
 * Transformer that returns its input unchanged and ignores options; INSTANCE is one shared
 * instance.
 */
package app.transform;

import m1.o_2;

import o1.f0_2;

public final class IdentityTransformer implements Transformer {
    public static final IdentityTransformer INSTANCE = new IdentityTransformer();

    @Override
    public final f0_2 transform(f0_2 input, o_2 options) {
        return input;
    }

}
