/*
 * No-op NodeKey with no state; the int argument is ignored.
 */
package androidx.compose.runtime;

import keys.NodeKey;

public final class f_2 implements NodeKey {
    public f_2() {}

    public f_2(int i) {}
}
