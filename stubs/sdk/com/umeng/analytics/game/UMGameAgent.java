// Stand-in for Umeng game analytics: logs each call and records it in events (e.g. "startLevel:3").
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMGameAgent {
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private UMGameAgent() {
	}

	private static void record(String event) {
		// Nothing leaves the process here, whereas Umeng sends these events to its analytics
		// servers.
		System.out.println("UMGameAgent " + event);
		events.add(event);
	}

	public static void init(Context context) {
		record("init");
	}

	public static void startLevel(String level) {
		record("startLevel:" + level);
	}

	public static void finishLevel(String level) {
		record("finishLevel:" + level);
	}

	public static void failLevel(String level) {
		record("failLevel:" + level);
	}

	public static void onEvent(Context context, String eventId) {
		record("onEvent:" + eventId);
	}

	public static void onPause(Context context) {
		record("onPause");
	}

	public static void onResume(Context context) {
		record("onResume");
	}
}
