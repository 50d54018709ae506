/*
 * One hook for each of the host's five lifecycle stages: create, resume, pause, stop and destroy.
 */
package com.lorrolix.common.service;

public interface Lifecycle {
	void onCreate();
	void onResume();
	void onPause();
	void onStop();
	void onDestroy();
}
