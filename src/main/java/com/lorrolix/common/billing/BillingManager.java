package com.lorrolix.common.billing;

import android.app.Activity;

import com.lorrolix.common.Callback;
import com.lorrolix.common.service.BillingService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app purchases of the given products.
 * STAND-IN: no real store is reachable, so the store behind this manager is a stand-in that
 * knows only the product ids it was given and answers every purchase unpaid (the purchase
 * reports failure). Only test code may switch it to paid.
 */
public class BillingManager implements BillingService {
	/** the store stand-in's answer to a purchase; set only by tests */
	static boolean storeAnswersPaid = false;

	private Activity activity;
	private String publicKey;
	private List<String> productIds;

	public BillingManager(Activity activity, String publicKey, List<String> productIds) {
		this.activity = activity;
		this.publicKey = publicKey;
		this.productIds = productIds;
	}

	@Override
	public void purchase(String productId, Callback c) {
		Callback.CallbackData data = new Callback.CallbackData();
		data.success = storeAnswersPaid && productIds.contains(productId);
		data.message = data.success ? "msg_buy_succeed" : "msg_buy_failed";
		data.data = productId;
		if (c != null) {
			c.onResult(data);
		}
	}

	/**
	 * What the store knows of the product, or null for a product it was not given. The stand-in
	 * knows no price, so there is no "price" entry.
	 */
	@Override
	public Map<String, String> getProductInfo(String productId) {
		if (!productIds.contains(productId)) {
			return null;
		}
		Map<String, String> info = new HashMap<String, String>();
		info.put("productId", productId);
		return info;
	}

	/** no purchase flow runs through an activity, so no result is taken */
	@Override
	public boolean handleEvent(int requestCode, int resultCode, Object data) {
		return false;
	}

	@Override
	public void dispose() {
		activity = null;
	}
}
