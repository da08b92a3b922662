package app.order;

/**
 * A request of the order screens: all orders, more orders, an order's details, or deleting an order.
 */
public abstract class OrderIntent {
}
