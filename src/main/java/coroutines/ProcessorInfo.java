/*
 * Reads the available processor count once at class initialization and keeps it, so later changes
 * go unseen.
 */
package coroutines;

public abstract class ProcessorInfo {
    public static final int processorCount;

    static {
        processorCount = Runtime.getRuntime().availableProcessors();
    }
}
