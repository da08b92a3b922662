/*
 * An abstract action applied to an object through perform; its string form is the simple class
 * name, an at sign and AppUtils2's hex address of the instance.
 */
package coroutines;

import app.utils.AppUtils2;

public abstract class Operation {

    public abstract Object perform(Object affected);

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "@" + AppUtils2.INSTANCE.hexAddress(this);
    }
}
