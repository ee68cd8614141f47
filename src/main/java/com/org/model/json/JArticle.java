/*
 * Plain holder for one article record that Jackson fills from JSON, matching each public field to
 * the key of the same name.
 */
package com.org.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * Unknown JSON keys are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JArticle {
	
	public int article_id;
	public int issue_id;
	public ArrayList<String> files;			// this tag will get only the file names
	public int position;
	public String banner;
	public String icon;
	public String publish_time;
	public String description;
	public String description_2;
	public String description_style;
	public String description_2_style;
	public String menu_type;
	
}
