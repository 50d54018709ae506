/*
 * purchase reports its result through a Callback, and getProductInfo returns a product's details
 * as string pairs.
 */
package com.lorrolix.common.service;

import com.badlogic.gdx.utils.Disposable;
import com.lorrolix.common.Callback;

import java.util.Map;

public interface CloudService extends Disposable,EventHandler{
    void purchase(String productId,Callback c);
    Map<String, String> getProductInfo(String productId);
}
