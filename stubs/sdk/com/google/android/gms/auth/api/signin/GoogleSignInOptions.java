// Stand-in for Google Sign-In: sign-in options (only the games default, obfuscated as g).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
	// DEFAULT_GAMES_SIGN_IN in the real SDK.
	public static final GoogleSignInOptions g = new GoogleSignInOptions();

	private GoogleSignInOptions() {
	}
}
