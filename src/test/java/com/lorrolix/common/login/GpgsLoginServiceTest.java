/*
 * Starts a Google sign-in on GpgsLoginService and feeds it activity results by hand. Checks which
 * request codes it claims and what the login callback receives for a cancelled result.
 */
package com.lorrolix.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorrolix.common.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The error path of the Google sign-in: a cancelled sign-in (no result data) reports the login failure. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GpgsLoginServiceTest {

	@Test
	public void aCancelledSignInReportsTheFailureAndOtherRequestsAreLeftAlone() {
		GpgsLoginService service = new GpgsLoginService(Robolectric.buildActivity(Activity.class).setup().get());
		final Callback.CallbackData[] result = new Callback.CallbackData[1];
		service.login(new Callback() {
			@Override
			public void onResult(CallbackData data) {
				result[0] = data;
			}
		});
		// 1001 is not the sign-in request code, so handleEvent returns false for it.
		assertFalse(service.handleEvent(1001, Activity.RESULT_OK, null));
		// 9001 is the sign-in request code: cancelled with no data, it is claimed and ends the
		// login in failure.
		assertTrue(service.handleEvent(9001, Activity.RESULT_CANCELED, null));
		assertFalse(result[0].success);
		assertEquals("msg_login_failed", result[0].message);
		assertFalse(service.isLoggedIn());
	}
}
