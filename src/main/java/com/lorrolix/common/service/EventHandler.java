package com.lorrolix.common.service;

public interface EventHandler {
	/**
	 * Events are identified by int ids, and payload carries any extra data.
	 */
	boolean handleEvent(int eventID,int payloadID,Object payload);
}
