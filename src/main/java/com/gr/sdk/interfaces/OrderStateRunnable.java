/*
 * Callback task that is handed an order ID and order time before it runs.
 */
package com.gr.sdk.interfaces;

public interface OrderStateRunnable extends Runnable {
	OrderStateRunnable params(String orderID, long orderTime);
}
