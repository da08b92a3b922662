package app.pay2;

/**
 * A step of the pay screen's flow: the goods list, an order made for goods, its pay channels, or the
 * channel chosen and submitted.
 */
public abstract class PayFlowState {
}
