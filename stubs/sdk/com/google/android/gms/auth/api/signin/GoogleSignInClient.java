// Stand-in for Google Sign-In: the client, with the obfuscated names the project calls.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	GoogleSignInClient() {
	}

	// getSignInIntent() in the real SDK. The local account name comes from the
	// system property "gpgs.account" (default "player").
	public Intent a() {
		String name = System.getProperty("gpgs.account", "player");
		Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
		intent.putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, name);
		intent.putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "local-" + name);
		return intent;
	}

	// signOut() in the real SDK.
	public Task<Void> b() {
		GoogleSignIn.lastAccount = null;
		return new Task<Void>(null, null);
	}
}
