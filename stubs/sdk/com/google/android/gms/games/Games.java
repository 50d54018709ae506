// Stand-in for Google Play Games: entry point (obfuscated a() for getPlayersClient).
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {
	private Games() {
	}

	// getPlayersClient(Activity, GoogleSignInAccount) in the real SDK.
	public static PlayersClient a(Activity activity, GoogleSignInAccount account) {
		return new PlayersClient(account);
	}
}
