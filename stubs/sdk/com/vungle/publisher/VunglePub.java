// Stand-in for Vungle Publisher SDK: an ad is always playable and playing it reports a completed view.
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
	private static final VunglePub INSTANCE = new VunglePub();
	private static final int VIDEO_MILLIS = 15000;

	private final List<EventListener> listeners = new ArrayList<EventListener>();

	private VunglePub() {
	}

	public static VunglePub getInstance() {
		return INSTANCE;
	}

	public boolean init(Context context, String appId) {
		return true;
	}

	public synchronized void setEventListeners(EventListener... eventListeners) {
		listeners.clear();
		listeners.addAll(Arrays.asList(eventListeners));
	}

	public synchronized void clearEventListeners() {
		listeners.clear();
	}

	/**
	 * Shows no ad; unlike the Vungle SDK, it reports a full view to each listener at once.
	 */
	public void playAd(AdConfig config) {
		List<EventListener> current;
		synchronized (this) {
			current = new ArrayList<EventListener>(listeners);
		}
		for (EventListener listener : current) {
			listener.onAdStart();
			listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
			listener.onAdEnd(true, false);
		}
	}

	public boolean isAdPlayable() {
		return true;
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
