package com.lorrolix.common.billing;

/** Test helper: sets how the store stand-in behind BillingManager answers a purchase. */
public class StoreStandIn {
	public static void answerPaid(boolean paid) {
		BillingManager.storeAnswersPaid = paid;
	}
}
