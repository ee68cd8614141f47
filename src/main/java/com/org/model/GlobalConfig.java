package com.org.model;

/**
 * One key/value row of the global config table.
 */
public class GlobalConfig {
	private String key;
	private String value;

	public GlobalConfig(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
