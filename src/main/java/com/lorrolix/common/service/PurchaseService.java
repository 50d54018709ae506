/*
 * Purchase contract that also takes lifecycle hooks, with isBillingReady to check whether billing
 * is available.
 */
package com.lorrolix.common.service;

import com.lorrolix.common.Callback;

public interface PurchaseService extends Lifecycle{
	public void purchase(Callback callback);
	public boolean isBillingReady();
}
