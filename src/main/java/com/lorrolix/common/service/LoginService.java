/*
 * Login contract that works against a LorroLix.LoginPlatform chosen through setPlatform. Results
 * come back through a Callback.
 */
package com.lorrolix.common.service;

import com.lorrolix.common.Callback;
import com.lorrolix.common.LorroLix;

public interface LoginService extends EventHandler{
	void login(final Callback c);
	boolean isLoggedIn();
	LorroLix.LoginPlatform getPlatform();
	void setPlatform(LorroLix.LoginPlatform platform);
	void logout(final Callback c);
}
