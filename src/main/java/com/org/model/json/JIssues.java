package com.org.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/*
 * Parsable individual object from a list of issues.
 */

@JsonIgnoreProperties(ignoreUnknown=true)
public class JIssues {
	
	public String issue_id;
	public String magazine_id;
	public String name;
	public String name_css;  // text color
	public String deleted;
	public String description;
	public String description_css; // background color
	public String position;
	public String publish_time;
	public String banner;
	public String icon;
}
