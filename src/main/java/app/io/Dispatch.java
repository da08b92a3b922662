package app.io;

/**
 * Catalog of reusable executor instances used to dispatch
 * a {@link Runnable} to a target thread/policy.
 *
 *  Two parametrized executors:
 *  - {@link #mainExecutor}   - posts the task to the handler from ViewExtensions
 *  - {@link #directExecutor} - run the task inline on the caller's thread
 *
 * The actual behaviour is encoded via the integer mode passed to
 * {@link DispatchExecutor}'s constructor; see that class for details.
 */
public abstract class Dispatch
{
    /** Posts every dispatched task to the handler (mode 0). */
    public static final DispatchExecutor mainExecutor   = new DispatchExecutor(0);
    /** Executes the task inline on the caller's thread (mode 1). */
    public static final DispatchExecutor directExecutor = new DispatchExecutor(1);
}
