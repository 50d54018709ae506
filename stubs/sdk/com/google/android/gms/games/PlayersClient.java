// Stand-in for Google Play Games: players client (obfuscated a() for getCurrentPlayer).
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
	// CommonStatusCodes.SIGN_IN_REQUIRED in the real SDK.
	private static final int SIGN_IN_REQUIRED = 4;

	private final GoogleSignInAccount account;

	PlayersClient(GoogleSignInAccount account) {
		this.account = account;
	}

	// getCurrentPlayer() in the real SDK: the player made from the signed-in account.
	public Task<Player> a() {
		if (account == null) {
			return new Task<Player>(null, new ApiException(SIGN_IN_REQUIRED));
		}
		return new Task<Player>(new Player(account), null);
	}
}
