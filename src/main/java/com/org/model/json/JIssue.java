/*
 * Jackson-bound issue reply whose element list holds one JIssueElement per entry.
 */
package com.org.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown=true)
public class JIssue {
	
	public String method;
	public int issue_id;
	public int num_articles;
	public String search_type;
	public ArrayList<JIssueElement> element;
	
}
