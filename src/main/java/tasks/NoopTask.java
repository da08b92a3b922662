/*
 * Concrete AbstractTask adding nothing; AbstractTask's static initializer creates one and marks it
 * done.
 */
package tasks;

public final class NoopTask extends AbstractTask {
}
