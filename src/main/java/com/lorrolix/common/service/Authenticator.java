/*
 * login and logout report completion through a Callback, and isLoggedIn gives the current state.
 */
package com.lorrolix.common.service;

import com.lorrolix.common.Callback;

public interface Authenticator extends EventHandler{
	void login(final Callback callback);
	void logout(final Callback callback);
	boolean isLoggedIn();
}
