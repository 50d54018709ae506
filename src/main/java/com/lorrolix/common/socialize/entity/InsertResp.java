package com.lorrolix.common.socialize.entity;

/**
 * The server's answer to a POST: the new record's id and creation time.
 */
public class InsertResp {
	private String objectId;
	private String createdAt;

	public String getObjectId() {
		return objectId;
	}

	public String getCreatedAt() {
		return createdAt;
	}
}
