package com.org.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/*
 * Parsable individual object from a list of object in "Issue" list object.
 *
 * Tag of the individual object in JIssue (which is a list of object) is called "element". 
 */

@JsonIgnoreProperties(ignoreUnknown=true)
public class JIssueElement { 
	
	public String article_id;
	public String issue_id;
	
	public ArrayList<String> files; //make sure the file name list match the tag name.
	public String position;
	public String banner;
	public String icon;
	public String publish_time;
	public String description;
	public String description_2;
	public String description_style;
	public String description_2_style;
	public String menu_type;
}
