package com.lorrolix.common.socialize;

/**
 * The player's account as the game stores it: the same getters as SocializeUserInfo.
 */
public interface UserInfo extends SocializeUserInfo {
}
