/*
 * Small state contract made of a busy flag, a payload getter and a clear operation.
 */
package com.lorrolix.common.service;

public interface StateHolder {

	void clear();

	void setBusy(boolean busy);

	Object getPayload();

}
