/*
 * Holds one chat message as plain fields with getters and setters; nothing is checked, and every
 * field starts null.
 */
package com.lorrolix.common.socialize.entity;

/**
 * A chat message row on the server; sender and receiver are user objectIds, state 0 is unread
 * and 1 read.
 */
public class ChatMessage {
	/**
	 * Has only a getter, unlike the other fields, so code outside this class cannot assign it.
	 */
	private String objectId;
	private String sender;
	private String receiver;
	private String content;
	private Integer type;
	private Integer state;
	/**
	 * Kept as text; nothing here parses or compares it as a time.
	 */
	private String createdAt;

	public String getObjectId() {
		return objectId;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
}
