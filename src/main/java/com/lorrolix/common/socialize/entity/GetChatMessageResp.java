package com.lorrolix.common.socialize.entity;

import java.util.List;

/**
 * The server's answer to a chat message query.
 */
public class GetChatMessageResp {
	private List<ChatMessage> results;

	public List<ChatMessage> getResults() {
		return results;
	}
}
