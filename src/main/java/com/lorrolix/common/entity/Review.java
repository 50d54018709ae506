package com.lorrolix.common.entity;

/**
 * A player's feedback as sent to the server: who wrote it, in which language, and the text.
 */
public class Review {
	private String userId;
	private String locale;
	private String content;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "Review{userId='" + userId + "', locale='" + locale + "', content='" + content + "'}";
	}
}
