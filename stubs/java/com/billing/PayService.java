// Billing stand-in: stands in for the payment service behind pay.PaymentHelper. It charges nothing
// and always answers "status=unpaid"; only a test's own setPaid(true) makes it answer "status=paid".
// It keeps the last order info it was handed, for tests to read.
package com.billing;

public class PayService {
	private static volatile boolean paid;
	private static volatile String lastOrder;

	/** For tests only; no main code calls it. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/** For tests only: the order info of the last pay call. */
	public static String lastOrder() {
		return lastOrder;
	}

	public static String pay(String orderInfo) {
		lastOrder = orderInfo;
		return paid ? "status=paid" : "status=unpaid";
	}
}
