// Stand-in for Google Play Games: the current player, derived from the local account.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Player {
	private final GoogleSignInAccount account;

	Player(GoogleSignInAccount account) {
		this.account = account;
	}

	// getPlayerId() in the real SDK.
	public String b() {
		return account.getId();
	}

	// getDisplayName() in the real SDK.
	public String c() {
		return account.getDisplayName();
	}

	// Obfuscated member of unknown meaning; the caller only calls toString() on it.
	public Object g() {
		return account;
	}

	// A local account has no icon.
	public String getIconImageUrl() {
		return null;
	}
}
