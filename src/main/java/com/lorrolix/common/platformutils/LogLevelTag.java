/*
 * Wraps the short tag string DeviceLog assigns to each log level.
 */
package com.lorrolix.common.platformutils;

public class LogLevelTag {
	
	private String tag = null;
	
	public LogLevelTag(String tag) {
		this.tag = tag;
	}
}
