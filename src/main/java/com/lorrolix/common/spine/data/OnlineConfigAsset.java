package com.lorrolix.common.spine.data;

import java.util.Properties;

/**
 * A configuration file read as key=value properties.
 */
public class OnlineConfigAsset {
	private Properties properties;

	public OnlineConfigAsset(Properties properties) {
		this.properties = properties;
	}

	public Properties getProperties() {
		return properties;
	}
}
