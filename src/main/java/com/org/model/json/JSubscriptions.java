/*
 * Jackson-bound reply holding a method string and a list of subscription entries, each an inner
 * element object with string fields.
 */
package com.org.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown=true)
public class JSubscriptions {
	public String method;
	public ArrayList<element> element; //list of received information
	public class element{
		public String mag_id;
		public String name;
		public String hidden;
		public String icon;
		public String position;
		public String nav_type;
		public String enable_favorite;
	}
}
