package app.payment;

/**
 * What a pay channel's SDK answered: Idle.DEFAULT (cancelled), Idle.EMPTY (paid, to be confirmed with the
 * server) or Failed with its message.
 */
public abstract class PayResult {
}
