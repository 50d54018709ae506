/*
 * Drives VungleAdHandler's start and end events by hand, with an empty id string, and reads the
 * CallbackData its callback gets after each end.
 */
package com.lorrolix.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorrolix.common.Callback;
import com.lorrolix.common.Callback.CallbackData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rewarded video's result: a reward only for a completed view (or one of 10 s and more). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class VungleAdHandlerTest {
	/**
	 * The last result handed to the callback; each onAdEnd overwrites it.
	 */
	CallbackData result;

	@Test
	public void aVideoLeftEarlyGivesNoRewardAWatchedOneDoes() {
		VungleAdHandler handler = new VungleAdHandler(Robolectric.buildActivity(Activity.class).get(), "");
		handler.callback = new Callback() {
			public void onResult(CallbackData data) {
				result = data;
			}
		};
		handler.onAdStart();
		handler.onAdEnd(false, false);
		assertFalse(result.success);
		assertEquals("ad_not_watch_finished", result.message);

		// A second start on the same handler, so it must report again after an ad has already
		// ended.
		handler.onAdStart();
		handler.onAdEnd(true, false);
		assertTrue(result.success);
		assertEquals("ad_watch_success", result.message);
	}
}
