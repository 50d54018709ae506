/*
 * Takes level start, finish and fail markers and named events, and also receives the lifecycle
 * hooks.
 */
package com.lorrolix.common.service;

public interface ShareTarget extends Lifecycle{
	void startLevel(String level);
	void finishLevel(String level);
	void failLevel(String level);
	void onEvent(String eventId);
}
