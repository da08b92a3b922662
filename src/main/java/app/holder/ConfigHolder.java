/*
 * Holds one shared MultiTypeWrapper, built once with the argument 29 when the class loads.
 */
package app.holder;

import app.gamma.load.MultiTypeWrapper;

public abstract class ConfigHolder {
    public static final MultiTypeWrapper instance;

    static {
        instance = new MultiTypeWrapper(29);
    }
}
