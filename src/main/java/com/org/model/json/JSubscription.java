package com.org.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/*
 * Parsable individual object from a list of object in "Subscriptions" Object.
 *
 * This is a sample object for Subscriptions object as Subscriptions contains multiple individual objects
 */

@JsonIgnoreProperties(ignoreUnknown=true)
public class JSubscription {
	
	public String mag_id;
	public String description;
	public String description_style;
	public String name;
	public String name_style;
	public String position;
	public String banner;
	public String icon;
	public String deleted;
	public String nav_type;
	public String enable_favorite;
	public String hidden;
}
