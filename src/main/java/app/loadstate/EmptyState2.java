/*
 * Event that wraps an EmptyPageState and compares by value, so two events carrying equal states
 * are equal and hash alike.
 */
package app.loadstate;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyState2 extends MivoViaEvent {
    public final EmptyPageState type;

    public EmptyState2(EmptyPageState emptyPageState) {
        this.type = emptyPageState;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmptyState2)) {
            return false;
        }
        EmptyState2 emptyState2 = (EmptyState2) obj;
        return Intrinsics.areEqual(this.type, emptyState2.type);
    }

    public final int hashCode() {
        EmptyPageState emptyPageState = this.type;
        // A null type hashes to 0, which matches equals treating two null types as equal.
        if (emptyPageState == null) {
            return 0;
        }
        return emptyPageState.hashCode();
    }

    public final String toString() {
        return "Empty(type=" + this.type + ")";
    }
}
