package com.lorrolix.common.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the game's servers are: the base URLs, the REST URL of each kind of record by key
 * (URL_USER, URL_REVIEW, URL_CHAT_MESSAGE, ...), and the REST application id and key.
 */
public class ServerConfig {
	private String serverUrl;
	private String onlineConfigUrl;
	private String cdnUrl;
	private String appId = "";
	private String restApiKey = "";
	private Map<String, String> urls = new HashMap<String, String>();

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getOnlineConfigUrl() {
		return onlineConfigUrl;
	}

	public void setOnlineConfigUrl(String onlineConfigUrl) {
		this.onlineConfigUrl = onlineConfigUrl;
	}

	public String getCdnUrl() {
		return cdnUrl;
	}

	public void setCdnUrl(String cdnUrl) {
		this.cdnUrl = cdnUrl;
	}

	public void putUrl(String key, String url) {
		urls.put(key, url);
	}

	public String getUrl(String key) {
		return urls.get(key);
	}

	public String getAppId() {
		return appId;
	}

	public String getRestApiKey() {
		return restApiKey;
	}
}
