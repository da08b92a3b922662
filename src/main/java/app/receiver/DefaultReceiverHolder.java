/*
 * A concrete ReceiverHolder that adds no state or behaviour.
 */
package app.receiver;

public final class DefaultReceiverHolder extends ReceiverHolder {
}
