/*
 * Shares one TypedHandler, built with 17, as the default parameters object for thread factories.
 */
package executor;

import app.core.TypedHandler;

public interface ExecutorDefaults {
     TypedHandler DEFAULT_PARAMS = new TypedHandler(17);
}
