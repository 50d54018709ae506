package com.lorrolix.common.socialize.entity;

import java.util.List;

/**
 * The server's answer to a user query.
 */
public class GetSocializeUserResp {
	private List<SocializeUser> results;

	public List<SocializeUser> getResults() {
		return results;
	}
}
