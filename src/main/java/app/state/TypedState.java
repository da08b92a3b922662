/*
 * A timed state that also carries an int type. Equality and hashing use only type and ignore the
 * timestamp, so two instances made at different times with the same type are equal.
 */
package app.state;

import unnamed.StringHelper;

public final class TypedState extends TimedState {

    public final int type;

    public TypedState(int i) {
        super(System.currentTimeMillis());
        this.type = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TypedState)) {
            return false;
        }
        // The timestamp is left out on purpose of the comparison, so a TypedState(2) built now
        // equals one built earlier.
        return this.type == ((TypedState) obj).type;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.type);
    }

    @Override
    public final String toString() {
        // The text form is labeled "Normal(type=" followed by the number, for example
        // Normal(type=2).
        return StringHelper.appendIntString(new StringBuilder("Normal(type="), this.type, ")");
    }
}
