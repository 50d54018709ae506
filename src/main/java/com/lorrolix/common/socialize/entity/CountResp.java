package com.lorrolix.common.socialize.entity;

/**
 * The server's answer to a count query (count=1&amp;limit=0).
 */
public class CountResp {
	private Integer count;

	public Integer getCount() {
		return count;
	}
}
