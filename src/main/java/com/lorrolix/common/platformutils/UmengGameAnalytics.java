/*
 * Forwards lifecycle and level events to the Umeng game analytics agent, passing the activity
 * where the agent takes one. Each call catches and prints any exception, so an analytics failure
 * never reaches the game. The agent is initialized in onCreate; onStop and onDestroy do nothing.
 */
package com.lorrolix.common.platformutils;

import android.app.Activity;

import com.umeng.analytics.game.UMGameAgent;

import com.lorrolix.common.service.LifecycleHandler;

public class UmengGameAnalytics implements LifecycleHandler {

	private Activity activity;

	public UmengGameAnalytics(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void startLevel(String level) {
		try {
			UMGameAgent.startLevel(level);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void finishLevel(String level) {
		try {
			UMGameAgent.finishLevel(level);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void failLevel(String level) {
		try {
			UMGameAgent.failLevel(level);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		try {
			// Initializes the agent with the activity.
			UMGameAgent.init(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onEvent(String eventId) {
		try {
			// The event is reported by id alone, with no extra attributes.
			UMGameAgent.onEvent(activity, eventId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onResume() {
		try {
			// Resume and pause both pass the same activity to the agent.
			UMGameAgent.onResume(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onPause() {
		try {
			UMGameAgent.onPause(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
