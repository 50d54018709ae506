/*
 * Stores the latest message's sender, receiver, content and creation time as strings with getters
 * and setters and no checks; unlike ChatMessage it has no objectId, type or state.
 */
package com.lorrolix.common.socialize.entity;

/**
 * The last message exchanged with one receiver, kept on the device.
 */
public class LatelyChat {
	private String sender;
	private String receiver;
	private String content;
	private String createdAt;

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

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
}
