// Billing stand-in: stands in for the payment service behind pay.PaymentHelper. It charges nothing
// and always answers "status=unpaid"; only a test's own setPaid(true) makes it answer "status=paid".
package com.billing;

public class PayService {
	private static volatile boolean paid;

	/** For tests only; no main code calls it. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static String pay(String orderInfo) {
		return paid ? "status=paid" : "status=unpaid";
	}
}
