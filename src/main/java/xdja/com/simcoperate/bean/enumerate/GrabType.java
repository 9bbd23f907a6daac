package xdja.com.simcoperate.bean.enumerate;

/**
 * What a customer-service order request does: grab an offered order, or take an order that was
 * handed to me.
 */
public enum GrabType {
    TO_GRAB,
    RECEIVE_ORDER
}
