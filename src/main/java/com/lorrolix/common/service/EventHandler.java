package com.lorrolix.common.service;

public interface EventHandler {
	/**
	 * Events are identified by int ids, and data carries any extra data.
	 */
	boolean handleEvent(int requestCode,int resultCode,Object data);
}
