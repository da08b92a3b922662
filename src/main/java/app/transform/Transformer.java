/*
 * Interface that maps one f0_2 to another, given o_2 options.
 */
package app.transform;

import m1.o_2;

import o1.f0_2;

public interface Transformer {

    f0_2 transform(f0_2 source, o_2 options);
}
