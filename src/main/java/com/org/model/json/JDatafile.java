/*
 * Jackson-bound pair of a path and its string content.
 */
package com.org.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class JDatafile{
	public String path;
	public String content;
}
