// Stand-in for Google Sign-In: a local device sign-in that remembers the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
	static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
	static final String EXTRA_ACCOUNT_NAME = "gpgs.accountName";
	static final String EXTRA_ACCOUNT_ID = "gpgs.accountId";
	// GoogleSignInStatusCodes.SIGN_IN_CANCELLED in the real SDK.
	private static final int SIGN_IN_CANCELLED = 12501;

	static volatile GoogleSignInAccount lastAccount;

	private GoogleSignIn() {
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return lastAccount;
	}

	// Succeeds with the account carried by the sign-in intent; fails when there is none
	// (for example a cancelled sign-in with null data).
	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_NAME);
		if (name == null) {
			return new Task<GoogleSignInAccount>(null, new ApiException(SIGN_IN_CANCELLED));
		}
		GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ACCOUNT_ID), name);
		lastAccount = account;
		return new Task<GoogleSignInAccount>(account, null);
	}
}
